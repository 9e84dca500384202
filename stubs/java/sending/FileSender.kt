// Stand-in for the error reporter's cached-file sender under its minified name (sending.FileSender):
// the library's own class is not served under this name. Only the hint callback that
// app/bridevel/FileUploadHandler and e2e/share/DelayedAction hand on to is here.
package sending

import io.sentry.hints.SubmissionResult
import java.io.File

open class FileSender {

    /** A cached file whose submission went through is no longer needed. */
    open fun onSubmitted(file: File, success: Boolean) {
        if (success) file.delete()
    }

    companion object {
        @JvmStatic
        fun onHint(sender: FileSender, file: File, result: SubmissionResult) {
            sender.onSubmitted(file, result.isSuccess)
        }

        @JvmStatic
        fun handleFile(sender: FileSender, file: File, result: SubmissionResult) = onHint(sender, file, result)
    }
}
