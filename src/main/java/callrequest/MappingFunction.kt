/*
 * Adapts a stored lambda to the Mapper interface, and mode selects which type its result is cast
 * to. Modes 0, 3 and 8 expect ObservableSource, mode 1 String, modes 2, 4 and 5 Boolean, mode 6
 * Pair and mode 7 Location. Any other mode treats target as a TaskManagerClient and looks up
 * custom fields for t1 as a String, returning null when service is null. A result of the wrong
 * type throws ClassCastException.
 */
package callrequest

import android.location.Location
import app.taskmanager.TaskManagerClient
import functions.Mapper
import reactive.ObservableSource

class MappingFunction(private val target: Any, private val mode: Int) : Mapper {


    override fun apply(t1: Any) : Any? {
        @Suppress("UNCHECKED_CAST")
        when (mode) {
            0 -> return (target as Function1<Any?, Any?>)(t1) as ObservableSource<*>

            1 -> return (target as Function1<Any?, Any?>)(t1) as String

            2 -> return (target as Function1<Any?, Any?>)(t1) as Boolean

            3 -> return (target as Function1<Any?, Any?>)(t1) as ObservableSource<*>

            4 -> return (target as Function1<Any?, Any?>)(t1) as Boolean

            5 -> return (target as Function1<Any?, Any?>)(t1) as Boolean

            6 -> return (target as Function1<Any?, Any?>)(t1) as Pair<*, *>

            7 -> return (target as Function1<Any?, Any?>)(t1) as Location

            8 -> return (target as Function1<Any?, Any?>)(t1) as ObservableSource<*>

            else -> {
                return (target as TaskManagerClient).service?.getCustomFields(t1 as String)
            }

        }
    }
}
