// Local subject names in package lq (io.reactivex.subjects), handed on to RxJava 2.
package lq

typealias PublishSubject<T> = b_2<T>
typealias BehaviorSubject<T> = a_2<T>
typealias Subject<T> = io.reactivex.subjects.Subject<T>
