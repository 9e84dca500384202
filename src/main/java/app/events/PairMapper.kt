/*
 * Adapts a Kotlin lambda to RxJava 2's Function, casting each result to the type that kind
 * selects: 2, 4 and 5 expect ObservableSource, 3 and 6 expect Boolean, and unlisted kinds expect
 * Long. A null result passes every cast, and any other mismatch throws ClassCastException.
 */
package app.events

import app.indoor.IndoorMap
import app.model.User2
import com.norvivex.connectiongateway.retrofit.userprofile.dto.UserProfileSchemaResponse
import io.reactivex.ObservableSource
import io.reactivex.functions.Function
import kotlin.Function1

// Wraps a function as Function; kind selects the result type.
class PairMapper<T>(function: (T) -> Any?, private val kind: Int) : Function<T, Any?> {
    /**
     * Widened unchecked so every branch can call it with p.
     */
    @Suppress("UNCHECKED_CAST") private val function = function as (Any?) -> Any?

    override fun apply(p: T & Any): Any? = when (kind) {
        0 -> function(p) as Pair<*, *>?
        1 -> function(p) as IndoorMap?
        2 -> function(p) as ObservableSource<*>?
        3 -> function(p) as Boolean?
        4 -> function(p) as ObservableSource<*>?
        5 -> function(p) as ObservableSource<*>?
        6 -> function(p) as Boolean?
        7 -> function(p) as User2?
        8 -> function(p) as UserProfileSchemaResponse?
        else -> function(p) as Long?
    }
}
