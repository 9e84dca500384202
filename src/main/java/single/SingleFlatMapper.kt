package single

import io.reactivex.Single
import io.reactivex.SingleObserver
import io.reactivex.SingleSource
import io.reactivex.functions.Function

/**
 * Single.flatMap as a Single of its own, over a loosely typed mapper (the kinded mappers hand
 * back Any): the mapper's result must be a SingleSource.
 */
class SingleFlatMapper<T : Any>(
    private val source: SingleSource<T>,
    private val mapper: Function<in T, out Any>
) : Single<Any>() {
    @Suppress("UNCHECKED_CAST")
    override fun subscribeActual(observer: SingleObserver<in Any>) {
        Single.wrap(source).flatMap { value -> mapper.apply(value) as SingleSource<Any> }.subscribe(observer)
    }
}
