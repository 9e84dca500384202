/*
 * On click, returns RESULT_OK with the activity's own starting intent, so the caller gets back the
 * extras it sent, then closes.
 */
package camera.capture

import android.app.Activity
import android.view.View
import com.norvivex.flex.common.camera.PreviewTakenPictureActivity

class ConfirmResultListener(val activity: PreviewTakenPictureActivity) : View.OnClickListener {
  override fun onClick(view: View?) {
    activity.setResult(Activity.RESULT_OK, activity.intent)
    activity.finish()
  }

}
