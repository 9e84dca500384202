package up

/** A subscription of a single (RxJava 2's Disposable) under its minified name; the type argument is the value's. */
@Suppress("UNUSED_TYPEALIAS_PARAMETER")
typealias j_2<T> = io.reactivex.disposables.Disposable
