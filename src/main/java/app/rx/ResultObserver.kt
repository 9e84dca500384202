// Local name for RxJava 2's disposable observer (a result stream's subscriber), handed on to RxJava 2.
package app.rx

typealias ResultObserver<T> = io.reactivex.observers.DisposableObserver<T>
