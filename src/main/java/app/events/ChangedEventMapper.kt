package app.events

import com.norvivex.connectiongateway.retrofit.sse.dto.TaskManageIssueChangedEventDto
import io.reactivex.ObservableSource
import io.reactivex.SingleSource
import io.reactivex.functions.Function
import kotlin.jvm.functions.Function1

// Wraps a function as Function; kind selects the result type.
class ChangedEventMapper(private val function: Function1<Any?, Any?>, private val kind: Int) : Function<Any?, Any?> {

    /**
     * Kinds 3, 7, 9, 10 and any other value all cast to ObservableSource. The List and HashMap casts check
     * only the class, so element types go unchecked.
     */
    override fun apply(p: Any): Any? = when (kind) {
        0 -> function(p) as TaskManageIssueChangedEventDto?
        1 -> function(p) as SingleSource<*>?
        2 -> function(p) as List<*>?
        3 -> function(p) as ObservableSource<*>?
        4 -> function(p) as List<*>?
        5 -> function(p) as HashMap<*, *>?
        6 -> function(p) as Int?
        7 -> function(p) as ObservableSource<*>?
        8 -> function(p) as List<*>?
        9 -> function(p) as ObservableSource<*>?
        10 -> function(p) as ObservableSource<*>?
        else -> function(p) as ObservableSource<*>?
    }
}
