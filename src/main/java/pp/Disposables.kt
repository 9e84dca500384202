// Minified RxJava 2 disposables (package io.reactivex.disposables), handed on to RxJava 2.
package pp

typealias a_2 = app.disposables.CompositeDisposable
typealias b_2 = io.reactivex.disposables.Disposable
