/*
 * Chooses how to capture an image for a CameraInfo: an external connector opens the USB camera,
 * and anything else opens the image picker.
 */
package chat

import android.content.Context
import camera.CameraInfo

class ChatUsbPickerHandler(
    private val viewModel: ChatViewModel,
    private val context: Context
) : (CameraInfo) -> Unit {

    private val secondary: Boolean = true

    override fun invoke(info: CameraInfo) {
        // A null connectorListener counts as not external, so it falls through to the picker.
        if (info.connectorListener?.isExternal == true) {

            viewModel.launchUsbCamera(context, secondary)
        } else
            viewModel.launchImagePicker(context, secondary)
    }
}
