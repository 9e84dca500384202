/*
 * Returns a fixed log message about navigating to the current user profile.
 */
package app.userprofile

object CurrentProfileNavigationLog : Function0<String> {
    override fun invoke(): String = "Navigating to current user profile"
}
