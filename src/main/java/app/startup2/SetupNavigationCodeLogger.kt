/*
 * Logs the navigation code; a null code prints as null.
 */
package app.startup2

class SetupNavigationCodeLogger(
    private val code: Int?,
) : () -> String {
    override fun invoke(): String {
        return "setupNavigation code=" + code
    }
}
