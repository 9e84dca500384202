package tp

/** RxJava 2's internal queues under their minified names. */
typealias h_2<T> = io.reactivex.internal.fuseable.SimpleQueue<T>
typealias g_2<T> = io.reactivex.internal.fuseable.SimplePlainQueue<T>
