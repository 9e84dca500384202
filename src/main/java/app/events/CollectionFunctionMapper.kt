/*
 * Wraps a typed function (T) -> Any? as an RxJava Function whose apply calls it and checks the
 * result against the type chosen by caseId. Ids 1, 3, 8 and 11, and any id above 12 or below 0,
 * expect an ObservableSource.
 */
package app.events

import app.di2.EmergencyViewModelFactory2
import app.pelletia.WelsaFenResult
import app.map.user.UserMarkerLayer
import app.missedcalls.notifications.UserActionJournalManager
import app.model.User3
import com.norvivex.flex.features.guard_tour.todo.WelsaFenTodoState
import io.reactivex.CompletableSource
import reactive.ObservableSource
import io.reactivex.functions.Function

class CollectionFunctionMapper<T>(function: (T) -> Any?, val caseId: Int) :
    Function<T, Any?> {
    /**
     * Widening to (Any?) -> Any? only checks that this is a one-argument function, so apply can
     * pass p0 without a generic cast.
     */
    @Suppress("UNCHECKED_CAST") val function = function as (Any?) -> Any?

    override fun apply(p0: T & Any): Any? {
        return when (caseId) {
            0 -> function(p0) as WelsaFenResult?
            1 -> {
                EmergencyViewModelFactory2
                function(p0) as ObservableSource<*>?
            }
            2 -> function(p0) as CompletableSource?
            3 -> function(p0) as ObservableSource<*>?
            4 -> function(p0) as List<*>?
            5 -> function(p0) as List<*>?
            6 -> function(p0) as User3?
            7 -> function(p0) as WelsaFenTodoState.Data?
            8 -> function(p0) as ObservableSource<*>?
            9 -> function(p0) as Collection<*>?
            10 -> {
                UserMarkerLayer.rotationValues
                // Erasure means only Map is checked here; the Int keys and Float? values are not
                // verified.
                function(p0) as Map<Int, Float?>?
            }
            11 -> {
                UserActionJournalManager.DEFAULT_VALUE
                function(p0) as ObservableSource<*>?
            }
            12 -> function(p0) as Boolean?
            else -> {
                function(p0) as ObservableSource<*>?
            }
        }
    }
}
