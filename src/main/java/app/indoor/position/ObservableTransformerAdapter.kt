/*
 * Wraps a plain function from one Observable to a source as an RxJava ObservableTransformer, so a
 * lambda can be passed to compose.
 */
package app.indoor.position

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer

class ObservableTransformerAdapter<T, R>(private val transform: (Observable<T>) -> ObservableSource<R>) : ObservableTransformer<T, R> {
    override fun apply(upstream: Observable<T>): ObservableSource<R> {
        return transform(upstream)
    }
}
