/*
 * Click handler that leaves the preview through finishCancelled instead of confirming.
 */
package camera.capture

import android.view.View
import com.norvivex.flex.common.camera.PreviewTakenPictureActivity

class PreviewRetakeListener(val activity: PreviewTakenPictureActivity) : View.OnClickListener {
  override fun onClick(view: View?) {
    activity.finishCancelled()
  }

}
