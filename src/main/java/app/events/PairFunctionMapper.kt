/*
 * Wraps a typed function (T) -> Any? for RxJava and checks its result against the type picked by
 * caseId. p0 is non-null because the parameter type is T & Any.
 */
package app.events

import app.emergency9.EmergencyManager
import app.missedcalls.notifications.UserActionJournalManager
import app.jaltevik.sync.RemoteConfigSync
import com.norvivex.connectiongateway.retrofit.emergency.dto.EmergencyEventData
import com.norvivex.flex.features.guard_tour.todo.WelsaFenTodoState
import filtering.FilterResult
import io.reactivex.functions.Function
import taskevents.TaskIssueChangedEvent

class PairFunctionMapper<T>(function: (T) -> Any?, val caseId: Int) : Function<T, Any?> {
    @Suppress("UNCHECKED_CAST") val function = function as (Any?) -> Any?

    override fun apply(p0: T & Any): Any? {
        // Ids 0 to 6 map to their own types, and every other id maps to TaskIssueChangedEvent.
        // Case 4 checks only that the result is a Pair, not what it holds.
        return when (caseId) {
            0 -> function(p0) as EmergencyEventData?
            1 -> function(p0) as List<*>?
            2 -> function(p0) as List<*>?
            3 -> function(p0) as WelsaFenTodoState.Data?
            4 -> function(p0) as Pair<*, *>?
            5 -> function(p0) as RemoteConfigSync.RemoteConfigSyncState?
            6 -> {
                UserActionJournalManager.DEFAULT_VALUE
                function(p0) as FilterResult?
            }
            else -> {
                EmergencyManager.Companion
                function(p0) as TaskIssueChangedEvent?
            }
        }
    }
}
