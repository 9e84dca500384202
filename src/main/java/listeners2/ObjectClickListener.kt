/*
 * Sends a click to one of four actions, chosen by the selector fixed at construction, and casts
 * the untyped target to the class that action needs. Selector 0 runs the zones dialog's feature
 * request, and 1 reads a debug user-config field and shows its value in statusLiveData. Selector 2
 * toggles the user list popup in a call activity, and all other values toggle the same popup in a
 * video capture fragment. A target of the wrong type throws ClassCastException.
 */
package listeners2

import android.view.View
import com.norvivex.flex.features.channel_list.zones_view.ZonesDialog
import com.norvivex.flex.features.ptv_call.ui.view.TTPtvActivity
import com.norvivex.flex.features.video_streams.view.VideoStreamsCaptureFragment
import app.upload.DebugUserConfigFragment
import app.upload.RequestConfigLogMessage
import app.upload.RequestConfigTag
import app.log.AppLogger

class ObjectClickListener(private val target: Any, private val selector: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (selector) {
            0 -> {
                val dialog = target as ZonesDialog
                // The feature request is given a FeatureCallback bound to this dialog.
                dialog.featureRequest.use(ZonesDialog.FeatureCallback(dialog))
            }
            1 -> {
                val configFragment = target as DebugUserConfigFragment
                AppLogger.info(RequestConfigTag())
                // Reads requestFieldNameEdit, which is not the fieldNameEdit input used for
                // writes, and the binding must be non-null.
                val fieldName = configFragment.binding!!.requestFieldNameEdit.text.toString()
                val viewModel = configFragment.viewModel
                AppLogger.info(RequestConfigLogMessage(fieldName))
                // Blank names are answered with an error message and the config is not queried.
                if (fieldName.isBlank()) {
                    viewModel.statusLiveData.value = "Invalid input. User config field name can't be blank"
                } else {
                    val fieldValue = viewModel.config.getConfigValue(fieldName)
                    // A missing config value is shown as the text null, so the status always
                    // changes after a lookup.
                    viewModel.statusLiveData.value = fieldValue ?: "null"
                }
            }
            2 -> {
                val activity = target as TTPtvActivity
                val userListView = activity.userListView
                // The showing flag makes the button a toggle, so a second click closes the popup
                // the first one opened.
                if (userListView.showing) {
                    userListView.dismissPopup()
                } else {
                    userListView.show(activity.binding.displayUserlistButton)
                }
            }
            else -> {
                val captureFragment = target as VideoStreamsCaptureFragment
                val userListView = captureFragment.userListView
                if (userListView.showing) {
                    userListView.dismissPopup()
                } else {
                    // This branch anchors the popup to the fragment's button and asserts the
                    // binding non-null with !!.
                    userListView.show(captureFragment.binding!!.displayUserlistButton)
                }
            }
        }
    }
}
