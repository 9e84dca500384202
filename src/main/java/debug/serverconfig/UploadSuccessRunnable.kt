/*
 * Completion action for the save that posts a fixed success text to uploadStatus.
 */
package debug.serverconfig

import io.reactivex.functions.Action

class UploadSuccessRunnable(
        private val viewModel: DebugServerConfigViewModel) : Action {

    override fun run() {
        viewModel.uploadStatus.postValue("Config uploaded")
    }
}
