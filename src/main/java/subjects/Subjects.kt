// Local names for RxJava 2 subjects; the files create them with constructor calls.
package subjects

typealias Subject<T> = lq.b_2<T>
typealias BehaviorSubject<T> = lq.a_2<T>
