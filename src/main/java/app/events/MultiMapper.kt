package app.events

import app.data.Issue
import app.pelletia.WelsaFenRepository2
import app.lwp.handlers.CalriRenPresenter
import app.positioning.Resource
import com.norvivex.flex.features.history_list.repository.model.ResultState
import com.norvivex.flex.features.map.common.model.mapbox.dto.FloorPlansDto
import io.reactivex.ObservableSource
import io.reactivex.functions.Function
import kotlin.jvm.functions.Function1

// Wraps a function (or, for the last kind, a guard tour repository) as Function; kind selects the result type.
@Suppress("UNCHECKED_CAST")
class MultiMapper(private val function: Any?, private val kind: Int) : Function<Any?, Any?> {

    /**
     * Only the final cast is checked: kinds 0 to 8 all call function with p, and a result of
     * another type throws ClassCastException here. A null result passes every cast.
     */
    override fun apply(p: Any): Any? = when (kind) {
        0 -> (function as Function1<Any?, Any?>)(p) as ObservableSource<*>?
        1 -> (function as Function1<Any?, Any?>)(p) as Int?
        2 -> (function as Function1<Any?, Any?>)(p) as Issue?
        3 -> (function as Function1<Any?, Any?>)(p) as ResultState<*>?
        4 -> (function as Function1<Any?, Any?>)(p) as Resource<*>?
        5 -> (function as Function1<Any?, Any?>)(p) as FloorPlansDto?
        6 -> (function as Function1<Any?, Any?>)(p) as EventStreams?
        7 -> (function as Function1<Any?, Any?>)(p) as CalriRenPresenter?
        8 -> (function as Function1<Any?, Any?>)(p) as ObservableSource<*>?
        else -> {
            // Any kind other than 0 to 8, including negative values, treats function as a
            // WelsaFenRepository2 and p as a String id. If api is null, the result is null.
            val repository = function as WelsaFenRepository2
            val welsaFenId = p as String
            repository.api?.getPelleTiaCount(welsaFenId)
        }
    }
}
