/*
 * Handles the bytes delivered when a picture is taken. An empty array ends the owning screen with
 * an error. Otherwise the bytes go as the "data" extra to PreviewTakenPictureActivity, started for
 * result.
 */
package camera.capture

import android.content.Intent
import android.hardware.Camera
import app.log.AppLogger
import com.norvivex.flex.common.camera.PreviewTakenPictureActivity
import com.norvivex.flex.common.camera.TakePictureFromUsbCamera

public class PictureCallbackImpl public constructor(public val camera: TakePictureFromUsbCamera) : Camera.PictureCallback {
  override fun onPictureTaken(data: ByteArray, camera: Camera?) {
    if (data.size == 0) {
      val e: Exception = Exception("data is empty")
      AppLogger.debug(TakePictureFromUsbCamera.PictureErrorLog(e))

      this@PictureCallbackImpl.camera.finishWithError(e)
    }
    else {
      AppLogger.warning(PictureTakenLog(data))

      val intent: Intent = Intent(this@PictureCallbackImpl.camera, PreviewTakenPictureActivity::class.java)
      intent.putExtra("data", data)

      // The preview's result returns to the owning screen's onActivityResult under request code
      // 8080.
      this@PictureCallbackImpl.camera.startActivityForResult(intent, 8080)
    }

  }

}
