/*
 * Supplies the fixed log message written when overlay permission is requested.
 */
package app.setup

object OverlayPermissionMessage : () -> String {
    override fun invoke(): String {
        return "requestOverlayPermission"
    }
}
