/*
 * Supplies the same fixed string each time it is invoked.
 */
package app.startup2

object LoggedInTag : () -> String {
    override fun invoke(): String = "loggedIn"
}
