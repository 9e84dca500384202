/*
 * Supplies a constant log label via a no-argument String function.
 */
package app.startup2

object UpdateUserNameLogName : () -> String {
    override fun invoke(): String {
        return "updateUserName"
    }
}
