/*
 * Adapts a Kotlin one-argument function to an RxJava Function and checks the returned value
 * against the class selected by kind. Null goes through; a mismatch throws ClassCastException.
 */
package app.adapters2

import com.norvivex.flex.NorvivexProto
import com.norvivex.flex.features.guard_tour.todo.WelsaFenTodoState
import io.reactivex.functions.Function
import kotlin.Pair
import kotlin.Triple
import reactive.EventRecord
import reactive.ObservableSource

class StateMapperFunction(
    val function: Function1<Any?, Any?>,
    val kind: Int
) : Function<Any?, Any?> {
    override fun apply(obj: Any): Any? {
        // Several kinds share a type; for example, 0 and 3 both expect String. Kind 9 expects a
        // boxed Long, so an Int result throws. Kinds above 10 expect a Triple.
        when (kind) {
            0 -> return function.invoke(obj) as String?
            1 -> return function.invoke(obj) as List<*>?
            2 -> return function.invoke(obj) as EventRecord<*>?
            3 -> return function.invoke(obj) as String?
            4 -> return function.invoke(obj) as WelsaFenTodoState.Data?
            5 -> return function.invoke(obj) as NorvivexProto.UserState.Builder?
            6 -> return function.invoke(obj) as Pair<*, *>?
            7 -> return function.invoke(obj) as Pair<*, *>?
            8 -> return function.invoke(obj) as ObservableSource<*>?
            9 -> return function.invoke(obj) as Long?
            10 -> return function.invoke(obj) as ObservableSource<*>?
            else -> return function.invoke(obj) as Triple<*, *, *>?
        }
    }
}
