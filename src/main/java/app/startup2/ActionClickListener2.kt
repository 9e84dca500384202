/*
 * Handles a click by picking one of four actions from kind and casting received to the type that
 * action needs, so a mismatched pair throws ClassCastException when the click happens.
 */
package app.startup2

import android.app.Activity
import android.content.Intent
import android.view.View
import com.norvivex.flex.app.Preferences
import com.norvivex.flex.app.main.view.LoginFragment
import com.norvivex.flex.common.camera.TakePictureFromUsbCamera
import app.debug.fileserver.FileServerDebugFragment
import app.debug.fileserver.UploadListener
import dorlezo.DorleZoCallItem

class ActionClickListener2(
    val received: Any,
    val kind: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (kind) {
            // Opens the Preferences screen using the login fragment's context.
            0 -> {
                val fragment = received as LoginFragment
                fragment.startActivity(Intent(fragment.requireContext(), Preferences::class.java))
            }
            // Releases the camera before finishing, and reports a cancelled result to the caller.
            1 -> {
                val cameraActivity = received as TakePictureFromUsbCamera
                cameraActivity.releaseCamera()
                cameraActivity.setResult(Activity.RESULT_CANCELED)
                cameraActivity.finish()
            }
            2 -> {
                val fragment = received as FileServerDebugFragment
                val viewModel = fragment.viewModel
                val uri = viewModel.selectedFileUri
                // Without a selected file only the status text changes; otherwise the status shows
                // progress and the upload reports back through an UploadListener on the same view
                // model.
                if (uri == null) {
                    viewModel.statusLiveData.value = "File not selected"
                } else {
                    viewModel.statusLiveData.value = "Uploading..."
                    viewModel.transferManager.uploadUri(uri, UploadListener(viewModel), "")
                }
            }
            else -> {
                val item = received as DorleZoCallItem
                item.onItemClick(item.user)
            }
        }
    }
}
