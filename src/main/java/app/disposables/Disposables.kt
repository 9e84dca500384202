// A local name for RxJava 2's Disposable; the composite ones name the app's CompositeDisposable.
package app.disposables

typealias Disposable = io.reactivex.disposables.Disposable
typealias DisposableBag = CompositeDisposable
typealias DisposableGroup = CompositeDisposable
