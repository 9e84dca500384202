// Local and minified names for RxJava 2 disposables, handed on to RxJava 2.
package app.disposables

typealias Disposable = io.reactivex.disposables.Disposable
typealias b_2 = io.reactivex.disposables.Disposable
typealias CompositeDisposable = io.reactivex.disposables.CompositeDisposable
typealias a_2 = io.reactivex.disposables.CompositeDisposable
typealias DisposableBag = io.reactivex.disposables.CompositeDisposable
typealias DisposableGroup = io.reactivex.disposables.CompositeDisposable
