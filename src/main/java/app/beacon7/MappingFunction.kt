/*
 * Adapts a Kotlin (Any?) -> Any? lambda to the RxJava Function interface, casting the lambda's
 * result to the type chosen by kind. A result of the wrong type throws ClassCastException when
 * apply runs, while null passes every cast because each target type is nullable.
 */
package app.beacon7

import app.chat3.TextMessage
import app.tty.TtyServer
import com.norvivex.connectiongateway.retrofit.common.dto.BaseResponse
import com.norvivex.connectiongateway.retrofit.map.dto.MaptoolPosition
import com.norvivex.flex.features.guard_tour.todo.WelsaFenTodoState
import io.reactivex.ObservableSource
import io.reactivex.functions.Function

    /**
     * kind picks the cast applied to function's result; kinds 0, 1, 6, 8, 12 and unlisted values
     * cast to ObservableSource.
     */
    class MappingFunction(val function: Function1<Any?, Any?>, val kind: Int) : Function<Any?, Any?> {
        /**
         * The value is returned unchanged, since the cast only checks its type; for example, kind
         * 4 with a String result throws instead of returning.
         */
        override fun apply(t: Any): Any? {
            return when(kind) {
                0 -> function(t) as ObservableSource<*>?
                1 -> function(t) as ObservableSource<*>?
                2 -> function(t) as TextMessage?
                3 -> function(t) as TextMessage?
                4 -> function(t) as Int?
                5 -> function(t) as WelsaFenTodoState.Data?
                6 -> function(t) as ObservableSource<*>?
                7 -> function(t) as TtyServer.Config?
                8 -> function(t) as ObservableSource<*>?
                9 -> function(t) as MaptoolPosition?
                10 -> function(t) as Set<*>?
                11 -> function(t) as BaseResponse?
                12 -> function(t) as ObservableSource<*>?
                else -> function(t) as ObservableSource<*>?
            }
        }
    }
