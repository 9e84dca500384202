package rxext

import app.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/** Keeps the subscription with the others of this composite, to be disposed together. */
fun CompositeDisposable.addDisposable(disposable: Disposable): Boolean = add(disposable)
