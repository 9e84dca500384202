// RxJava 2's Observable under the name the ping API imports.
package streams

typealias Observable2<T> = io.reactivex.Observable<T>
