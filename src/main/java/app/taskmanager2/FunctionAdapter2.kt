package app.taskmanager2

import app.history2.HistoryRepository
import com.norvivex.flex.features.history_list.repository.model.ResultState
import io.reactivex.ObservableSource
import io.reactivex.functions.Function

/**
 * Each kind fixes the type the mapped value is cast to; a mismatched result throws
 * ClassCastException in apply rather than later.
 */
internal class FunctionAdapter2(
        private val mapper: Function1<Any?, Any?>,
        private val kind: Int,
) : Function<Any?, Any?> {

    // kind selects the result type the mapped value is cast to
    override fun apply(t: Any): Any? {
        // Kinds 0 and 2 cast to the same type, and any kind above 4 returns the mapped value
        // uncast.
        return when (kind) {
            0 -> mapper.invoke(t) as ObservableSource<*>
            1 -> {
                // the shared date field is read but its value is not used
                HistoryRepository.defaultDate
                mapper.invoke(t) as ResultState<*>
            }
            2 -> mapper.invoke(t) as ObservableSource<*>
            3 -> mapper.invoke(t) as List<*>
            4 -> mapper.invoke(t) as valviro.checks.SensorCheck
            else -> mapper.invoke(t)
        }
    }
}
