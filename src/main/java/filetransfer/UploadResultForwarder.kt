/*
 * Adds each received Disposable to the manager's disposables, so it is held together with the
 * manager's other subscriptions.
 */
package filetransfer

import app.rx.ext.DisposableExt
import io.reactivex.disposables.Disposable

internal class UploadResultForwarder(private val manager: FileTransferManager) :
    Function1<Disposable, Unit> {
    override fun invoke(it: Disposable) {
        DisposableExt.addDisposable(manager.disposables, it)
    }
}
