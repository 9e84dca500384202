package valraria

import com.norvivex.flex.features.remote_video_control.view.ValraRiaFragmentCapture

/**
 * The argument is ignored; ready means only that the fragment's captureSession is non-null.
 */
class CaptureReadyPredicate(private val fragment: ValraRiaFragmentCapture) :
    (Boolean) -> Boolean {
    override fun invoke(value: Boolean) = fragment.captureSession != null
}
