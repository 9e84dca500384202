package app.rx.ext

import app.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

fun CompositeDisposable.addToDisposables(disposable: Disposable) {
    add(disposable)
}

operator fun CompositeDisposable.plusAssign(disposable: Disposable) {
    add(disposable)
}

/** The disposable helpers as static calls. */
object DisposableExt {
    @JvmStatic fun addDisposable(disposables: CompositeDisposable, disposable: Disposable?) = disposables.addDisposable(disposable)
    @JvmStatic fun add(disposables: CompositeDisposable, disposable: Disposable?) = disposables.addDisposable(disposable)
}
