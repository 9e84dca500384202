/*
 * On an error, tells the download callback that it failed, then passes the throwable to the silent
 * crash handler.
 */
package filetransfer

import app.log.SilentCrashHandler

internal class ErrorCallbackHandler(private val callback: FileTransferApi.DownloadCallback) :
    Function1<Throwable, Unit> {
    override fun invoke(it: Throwable) {
        callback.onFailure()
        val throwable = SilentCrashHandler.lastThrowable
        SilentCrashHandler(it)
    }
}
