package single

import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable
import io.reactivex.exceptions.Exceptions
import io.reactivex.functions.Function

/**
 * Single.map's observer (RxJava keeps its own package-private), over a loosely typed mapper (the
 * kinded mappers hand back Any): maps the success value, passes the rest on.
 */
object SingleMapper {
    class MapObserver<T : Any, R : Any>(
        private val actual: SingleObserver<in R>,
        private val mapper: Function<in T, out Any>
    ) : SingleObserver<T> {
        override fun onSubscribe(d: Disposable) = actual.onSubscribe(d)

        @Suppress("UNCHECKED_CAST")
        override fun onSuccess(value: T) {
            val mapped = try {
                mapper.apply(value) as R
            } catch (e: Throwable) {
                Exceptions.throwIfFatal(e)
                onError(e)
                return
            }
            actual.onSuccess(mapped)
        }

        override fun onError(e: Throwable) = actual.onError(e)
    }
}
