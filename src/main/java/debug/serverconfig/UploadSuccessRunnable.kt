package debug.serverconfig

import qp.a_2

class UploadSuccessRunnable(
        private val viewModel: DebugServerConfigViewModel) : a_2 {

    /**
     * Sets the fixed success text; nothing from the server reply is read.
     */
    override fun run() {
        viewModel.uploadStatus.postValue("Config uploaded")
    }
}
