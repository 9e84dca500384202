// Stand-in for the USB (UVC) camera library's camera controller, which no served package offers:
// the app drives a connected USB camera through it (preview on a surface, a still picture). No USB
// camera is attached here, so nothing hands one out (see li.CameraInfo).
package ap

import android.hardware.Camera
import android.view.Surface
import common.ExternalCamera

interface CameraController : ExternalCamera {
    fun isConnected(): Boolean

    fun prepare()

    fun setPreviewSize(width: Int, height: Int)

    fun setPreviewSurface(surface: Surface?)

    fun startPreview()

    fun stopPreview()

    fun takePicture(callback: Camera.PictureCallback)

    fun close()
}
