/*
 * Supplies a constant log text that names the camera subject's dispose hook.
 */
package ptv.call.session

object DisposeLog : () -> String {
    override fun invoke(): String = "doOnDispose mCameraSubject"
}
