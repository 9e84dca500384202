// Local name for RxJava 2's Observable (written by calls for app.call6.CallPresenter), handed on to RxJava 2.
package app.streams

typealias Observable2<T> = io.reactivex.Observable<T>
