/*
 * Wraps a Kotlin lambda as an RxJava Function: apply runs the lambda once, casts its result by
 * classId, then returns it through an unchecked cast to R.
 */
package beacon2

import app.connectivity.PatrolDeviceDetails
import com.norvivex.connectiongateway.retrofit.gateway.dto.LwpUserProperties
import io.reactivex.CompletableSource
import io.reactivex.ObservableSource
import io.reactivex.functions.Function

/**
 * Adapts a Kotlin function to an Rx function; [classId] selects the type the result is cast to.
 */
class ResultMapper<T : Any, R : Any>(
    private val mapper: (T) -> R,
    private val classId: Int,
) : Function<T, R> {
    @Suppress("UNCHECKED_CAST")
    override fun apply(t: T): R =
        when (classId) {
            // Each branch casts to a nullable type, so a null result passes, while a result of
            // another type throws ClassCastException, for example classId 1 with a String. Any
            // classId outside 0 to 8 takes the ObservableSource branch.
            0 -> mapper(t) as CompletableSource?
            1 -> mapper(t) as Int?
            2 -> mapper(t) as Int?
            3 -> mapper(t) as List<*>?
            4 -> mapper(t) as PatrolDeviceDetails?
            5 -> mapper(t) as ObservableSource<*>?
            6 -> mapper(t) as ObservableSource<*>?
            7 -> mapper(t) as LwpUserProperties?
            8 -> mapper(t) as ObservableSource<*>?
            else -> mapper(t) as ObservableSource<*>?
        } as R
}
