/*
 * Supplies the onBackPressed label as a no-argument String function.
 */
package app.startup2

object OnBackPressedLogName : () -> String {
    override fun invoke(): String {
        return "onBackPressed"
    }
}
