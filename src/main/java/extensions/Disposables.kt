package extensions

import rx.addDisposable as addToComposite

/** Adds the disposable to the app's composite (rx.addDisposable under the package the location files import); a null one is ignored. */
fun app.disposables.CompositeDisposable.addDisposable(disposable: io.reactivex.disposables.Disposable?) = addToComposite(disposable)
