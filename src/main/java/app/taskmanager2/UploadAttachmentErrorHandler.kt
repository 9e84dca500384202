/*
 * On an upload failure, informs the manager's listener, if one is set, with the localized
 * upload-error text, passes the throwable to SilentCrashHandler, and closes the input stream if
 * one was given.
 */
package app.taskmanager2

import app.log.SilentCrashHandler
import java.io.InputStream

internal class UploadAttachmentErrorHandler(
    private val manager: NewTaskManagerAdapter,
    private val stream: InputStream?
) : Function1<Throwable, Unit> {

    override fun invoke(t: Throwable) {
        val listener = manager.listener
        listener?.onError(
            manager.context.getString(
                com.norvivex.flex.ctech.R.string.t_task_attachment_upload_error
            )
        )
        SilentCrashHandler.Companion
        SilentCrashHandler(t)
        stream?.close()
    }
}
