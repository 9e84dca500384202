/*
 * Handles a finished activity result for the chat feature. It picks a file URI and path according
 * to the result code, and for some codes it first writes delivered bytes to the controller's last
 * file. It then uploads the file through the feature's chat manager to a user dialog, a channel,
 * or both. Result codes other than the six listed are ignored.
 */
package app.chat4

import android.net.Uri
import app.chat7.ChatFeature
import app.core.FileUtils
import app.log.AppLogger
import app.storage.ImageFileControllerImpl

internal class ActivityResultHandlerLambda(private val qualifier1: LoadFileUseCase,
                                           private val qualifier2: LoadFileUseCase.ActivityResultParams) : (ChatFeature) -> Unit {
    /**
     * The feature must have a chat manager, because the !! throws when chatManager is null.
     */
    override fun invoke(p1: ChatFeature) {
        val chatManager = p1.chatManager!!
        AppLogger.verbose { "loadFile uid=${qualifier2.userId} cid=${qualifier2.conversationId}" }

        val intent = qualifier2.intent
        val imageController = qualifier1.imageController
        AppLogger.verbose { "loadFile code=${qualifier2.resultCode} intent=$intent" }

        // result codes handled here
        if (qualifier2.resultCode == 1
                || qualifier2.resultCode == 2
                || qualifier2.resultCode == 20
                || qualifier2.resultCode == 21
                || qualifier2.resultCode == 12534
                || qualifier2.resultCode == 12535) {
            // The controller must be an ImageFileControllerImpl, since getLastFileUri, lastFile
            // and writeNoticeTo are read from that type; with any other implementation this cast
            // throws.
            val storage = imageController as ImageFileControllerImpl

            var uri: Uri? = storage.getLastFileUri()
            // Only code 1 passes a null path; every other handled code, including 2, passes the
            // last file's absolute path, even when the URI later comes from the intent.
            var path: String? = if (qualifier2.resultCode == 1) null else
                storage.lastFile.absolutePath

            // file selected through the intent
            if (qualifier2.resultCode == 1
                    || qualifier2.resultCode == 2) {
                // Without intent data, the URI stays the controller's last file URI read above.
                if (intent != null && intent.data != null) {
                    uri = intent.data
                }
            }

            // file content delivered as bytes in the "data" extra
            if (qualifier2.resultCode == 12534 || qualifier2.resultCode == 12535) {
                if (intent != null && intent.hasExtra("data")) {
                    storage.lastFile
                    val file = storage.lastFile
                    val thumb = intent.getByteArrayExtra("data")
                    // A missing or empty byte array logs the errorMsg extra, or a fixed text, and
                    // returns before any upload happens.
                    if (thumb == null || thumb.isEmpty()) {
                        val msg = if (intent.hasExtra("errorMsg")) intent.getStringExtra("errorMsg") else "data is empty"
                        AppLogger.debug { "onActivityResult: error sending photo: " + msg }
                        return
                    }
                    file.writeBytes(thumb)

                    // The URI is rebuilt from the file just written, and writeNoticeTo then runs
                    // on that same file.
                    uri = FileUtils.getFileUri(storage.context, file)
                    storage.writeNoticeTo(file)
                }
            }

            if (qualifier2.resultCode == 20
                    || qualifier2.resultCode == 21
            ) {
                storage.lastFile
                val file = storage.lastFile
                uri = FileUtils.getFileUri(storage.context, file)
                storage.writeNoticeTo(file)
            }

            AppLogger.verbose { "loadFile uri=$uri filePath=$path" }

            // Only the user upload takes this flag; uploadChannelFile has no such argument.
            val shouldCompressVideo = qualifier2.resultCode == 21
                    || qualifier2.resultCode == 12535
                    || qualifier2.resultCode == 2

            // check if user dialog
            if (qualifier2.userId != -1) {
                // Both uploads run when userId and conversationId are both set, and nothing is
                // uploaded when both are -1. For example, code 21 with userId 5 uploads the last
                // file with compression true. The !! throws when no URI was found.
                chatManager.uploadUserFile(
                        uri!!,
                        qualifier2.userId,
                        shouldCompressVideo,
                        path,
                        null )
            }

            // check if channel dialog
            if (qualifier2.conversationId != -1) {
                chatManager.uploadChannelFile(uri!!, qualifier2.conversationId, path, null)
            }
        }
    }
}
