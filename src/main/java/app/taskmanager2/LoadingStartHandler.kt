/*
 * Marks the adapter busy when handed the subscription's Disposable.
 */
package app.taskmanager2

import app.disposables.Disposable

class LoadingStartHandler(
    private val manager: NewTaskManagerAdapter
) : (Disposable) -> Unit {

    override fun invoke(d: Disposable) = manager.setBusy(true)
}
