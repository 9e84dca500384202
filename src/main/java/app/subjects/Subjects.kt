// Local names for RxJava 2 subjects; the files create them with constructor calls.
package app.subjects

typealias Subject<T> = lq.b_2<T>  // the files create a plain Subject with a constructor call: a PublishSubject
typealias BehaviorSubject<T> = lq.a_2<T>
typealias PublishSubject<T> = lq.b_2<T>
