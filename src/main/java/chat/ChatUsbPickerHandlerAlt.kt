/*
 * Like ChatUsbPickerHandler, but it always passes false for secondary, so the view model uses its
 * primary request codes.
 */
package chat

import android.content.Context
import camera.CameraInfo

class ChatUsbPickerHandlerAlt(private val viewModel: ChatViewModel, private val context: Context) :
    (CameraInfo) -> Unit {


    override fun invoke(info: CameraInfo) {
        if (info.connectorListener?.isExternal == true) {

            viewModel.launchUsbCamera(context, false)
        } else
            viewModel.launchImagePicker(context, false)
    }
}
