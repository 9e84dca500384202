/*
 * Holds a private CompositeDisposable; assigning disposer adds to it rather than replacing, while
 * clear and dispose pass straight through.
 */
package app.ui.base

import app.disposables.CompositeDisposable
import app.disposables.Disposable

abstract class DisposeHolder {
    private val dispose = CompositeDisposable()

    fun clear() = dispose.clear()

    fun dispose() = dispose.dispose()

    var disposer: Disposable
        get() = dispose
        @JvmName("assignDisposer")
        set(value) {
            dispose.add(value)
        }

    /** The setter under the name the subclasses call. */
    fun setDisposer(value: Disposable) {
        disposer = value
    }
}
