/*
 * ViewModel base that collects subscriptions through addDisposable into one CompositeDisposable
 * and disposes that composite in onCleared; pendingCount reports its size.
 */
package app.ui.base

import androidx.lifecycle.ViewModel
import app.disposables.CompositeDisposable
import app.disposables.Disposable

abstract class BaseViewModel : ViewModel() {
    val disposables = CompositeDisposable()

    override fun onCleared() {
        disposables.dispose()
    }

    val pendingCount: Int get() = disposables.size()

    fun addDisposable(disposable: Disposable) {
        disposables.add(disposable)
    }
}
