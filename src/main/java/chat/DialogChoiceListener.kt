/*
 * Handles the two-option picker dialog shown by the message fragment. Option 0 picks an image,
 * going through a CameraInfo feature request when that feature is enabled and through the view
 * model's image picker otherwise. Option 1 starts a file picker activity built by the view model,
 * using request code 2.
 */
package chat

import android.app.Activity
import android.content.DialogInterface
import camera.CameraInfo
import features.FeatureRequest
import app.connection2.AppProvider
import app.features2.FeatureManager

class DialogChoiceListener(private val owner: MessageFragment) : DialogInterface.OnClickListener {

    /** called when dialog [which] option is clicked */
    override fun onClick(dialog: DialogInterface?, which: Int) {
        // Any which value other than 0 or 1 is ignored.
        when (which) {
            0 -> {
                val viewModel = owner.viewModel
                val activity = owner.activity as Activity
                val featureManager = AppProvider.instance!!
                // Comparing with true sends both false and null to the else branch, which launches
                // the plain image picker.
                if (featureManager.get(FeatureManager::class.java).isFeatureEnabled(CameraInfo::class.java) == true) {
                    FeatureRequest(CameraInfo::class.java).use(ChatUsbPickerHandler(viewModel, activity))
                } else {
                    viewModel.launchImagePicker(activity, true)
                }
            }
            1 -> owner.startActivityForResult(owner.viewModel.createFilePickerIntent(owner.c2(), true), 2)
        }
    }

}
