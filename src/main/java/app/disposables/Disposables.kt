// Local and minified names for RxJava 2 disposables; the composite ones name the app's CompositeDisposable.
package app.disposables

typealias Disposable = io.reactivex.disposables.Disposable
typealias b_2 = io.reactivex.disposables.Disposable
typealias DisposableBag = CompositeDisposable
typealias DisposableGroup = CompositeDisposable
