/*
 * Supplies a constant label through a no-argument String function.
 */
package app.startup2

object CheckPermissionLogName : () -> String {
    override fun invoke(): String {
        return "checkPermissionAndTryLogin"
    }
}
