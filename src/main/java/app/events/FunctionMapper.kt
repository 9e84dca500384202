/*
 * Calls a one-argument function for RxJava and casts its result to the type for caseId, passing
 * null through and throwing ClassCastException on a mismatch.
 */
package app.events

import app.call.state.WelsaFenPresenter
import app.chat3.TextMessage
import app.bridevel.StateStreamMapper
import app.positioning.Resource
import app.taskmanager.TaskManagerRepository
import app.taskmanager2.NewTaskManagerAdapter
import com.norvivex.connectiongateway.retrofit.gateway.dto.LwpUserRelease
import reactive.ObservableSource
import io.reactivex.functions.Function

class FunctionMapper(val function: Function1<Any?, Any?>, val caseId: Int) : Function<Any?, Any?> {

    override fun apply(p0: Any): Any? {
        // Ids 0 to 8 have their own types. Any other id, such as 9 or -1, is cast to
        // ObservableSource, so a wrong id fails only when the result is not one.
        return when (caseId) {
            0 -> function(p0) as LwpUserRelease?
            1 -> function(p0) as ObservableSource<*>?
            2 -> function(p0) as Int?
            3 -> function(p0) as TextMessage?
            4 -> {
                NewTaskManagerAdapter.statusHelper
                function(p0) as TaskManagerRepository?
            }
            5 -> function(p0) as ObservableSource<*>?
            6 -> function(p0) as WelsaFenPresenter?
            7 -> {
                StateStreamMapper
                function(p0) as Boolean?
            }
            8 -> function(p0) as Resource<*>?
            else -> function(p0) as ObservableSource<*>?
        }
    }
}
