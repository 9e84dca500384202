package app.events

import app.data.Issue
import com.norvivex.connectiongateway.retrofit.taskmanager.dto.GroupResponse
import io.reactivex.ObservableSource
import io.reactivex.functions.Function
import kotlin.jvm.functions.Function1

// Wraps a function as Function; kind selects the result type.
class TypedMapper(private val function: Function1<Any?, Any?>, private val kind: Int) : Function<Any?, Any?> {

    /**
     * Each kind casts function(p) to its own type, and kinds 2 and above all expect ObservableSource. A null
     * result passes every cast.
     */
    override fun apply(p: Any): Any? = when (kind) {
        0 -> function(p) as GroupResponse?
        1 -> function(p) as Issue?
        2 -> function(p) as ObservableSource<*>?
        3 -> function(p) as ObservableSource<*>?
        4 -> function(p) as ObservableSource<*>?
        else -> function(p) as ObservableSource<*>?
    }
}
