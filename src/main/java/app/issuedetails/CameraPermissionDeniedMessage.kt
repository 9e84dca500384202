/*
 * Supplies the fixed message text used when the camera permission is denied.
 */
package app.issuedetails

object CameraPermissionDeniedMessage : () -> String {
    override fun invoke(): String {
        return "CAMERA permission is denied"
    }
}
