package reactive

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer

// RxJava 2's operators under the names the guard tour feature calls them by.

fun <T : Any, R : Any> Observable<T>.map2(mapper: (T) -> R): Observable<R> = map { mapper(it) }

fun <T : Any, R : Any> Observable<T>.flatMap2(mapper: (T) -> ObservableSource<out R>): Observable<R> = flatMap { mapper(it) }

@Suppress("UNCHECKED_CAST")
fun <R : Any> Observable<*>.compose2(transformer: ObservableTransformer<R, R>): Observable<R> =
    (this as Observable<R>).compose(transformer)

fun <T : Any> Observable<T>.doOnNext2(action: (T) -> Unit): Observable<T> = doOnNext { action(it) }

fun <T : Any> Observable<T>.doOnError2(action: (Throwable) -> Unit): Observable<T> = doOnError { action(it) }
