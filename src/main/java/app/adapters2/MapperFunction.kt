/*
 * Adapts a Kotlin one-argument function to an RxJava Function and checks the result against the
 * class that kind selects. Null results pass; mismatched ones throw ClassCastException.
 */
package app.adapters2

import com.norvivex.flex.FlexConfig.BeaconFilter
import io.reactivex.functions.Function
import reactive.EventRecord
import reactive.ObservableSource
import taskevents.TaskIssueChangedEvent

class MapperFunction(
    val function: Function1<Any?, Any?>,
    val kind: Int
) : Function<Any?, Any?> {
    override fun apply(obj: Any): Any? {
        // Kinds 3, 4 and 6 all expect an ObservableSource, while kind 7 or any value outside 0 to
        // 6 expects a TaskIssueChangedEvent.
        when (kind) {
            0 -> return function.invoke(obj) as String?
            1 -> return function.invoke(obj) as BeaconFilter?
            2 -> return function.invoke(obj) as EventRecord<*>?
            3 -> return function.invoke(obj) as ObservableSource<*>?
            4 -> return function.invoke(obj) as ObservableSource<*>?
            5 -> return function.invoke(obj) as Boolean?
            6 -> return function.invoke(obj) as ObservableSource<*>?
            else -> return function.invoke(obj) as TaskIssueChangedEvent?
        }
    }
}
