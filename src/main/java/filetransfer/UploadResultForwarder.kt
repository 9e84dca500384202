package filetransfer

import app.rx.ext.DisposableExt
import app.disposables.b_2

/**
 * Passes each value to manager.disposables, so it is held with the manager's other subscriptions.
 */
internal class UploadResultForwarder(private val manager: FileTransferManager) :
    Function1<b_2, Unit> {
    override fun invoke(it: b_2) {
        DisposableExt.addDisposable(manager.disposables, it)
    }
}
