package app.events

import app.call.state.WelsaFenPresenter
import app.data.Issue
import com.norvivex.connectiongateway.retrofit.sse.dto.RemoveUserGroupEventResponse
import io.reactivex.ObservableSource
import io.reactivex.functions.Function
import kotlin.jvm.functions.Function1

// Wraps a function as Function; kind selects the result type.
class EventMapper(private val function: Function1<Any?, Any?>, private val kind: Int) : Function<Any?, Any?> {

    /**
     * Kinds 1, 2, and 6 or above all cast to ObservableSource. Only the outer class is checked, not its type
     * argument.
     */
    override fun apply(p: Any): Any? = when (kind) {
        0 -> function(p) as RemoveUserGroupEventResponse?
        1 -> function(p) as ObservableSource<*>?
        2 -> function(p) as ObservableSource<*>?
        3 -> function(p) as Issue?
        4 -> function(p) as WelsaFenPresenter?
        5 -> function(p) as Pair<*, *>?
        else -> function(p) as ObservableSource<*>?
    }
}
