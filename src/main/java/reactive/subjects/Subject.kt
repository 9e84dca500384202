package reactive.subjects

/** RxJava 2's PublishSubject under the name the individual call feature creates it by. */
typealias Subject<T> = lq.b_2<T>
