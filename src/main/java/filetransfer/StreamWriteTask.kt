/*
 * Wraps the manager's stream-to-file copy with progress updates as a Callable, so the copy can be
 * deferred and run elsewhere. The task may be null.
 */
package filetransfer

import java.io.File
import java.io.InputStream
import java.util.concurrent.Callable
import transfer.TransferTask

internal class StreamWriteTask(
    private val manager: FileTransferManager,
    private val stream: InputStream,
    private val contentLength: Long,
    private val file: File,
    private val task: TransferTask?
) : Callable<Unit> {
    override fun call() {
        manager.copyFileAndUpdateProgress(stream, contentLength, file, task)
    }
}
