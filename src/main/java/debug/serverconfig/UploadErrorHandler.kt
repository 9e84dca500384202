/*
 * Posts a failure status that includes the throwable's message; a null message appears as "null".
 */
package debug.serverconfig

class UploadErrorHandler(
        private val viewModel: DebugServerConfigViewModel) : (Throwable) -> Unit {

    override fun invoke(e: Throwable) {
        viewModel.uploadStatus.postValue("Config upload failed: ${e.message}")
    }
}
