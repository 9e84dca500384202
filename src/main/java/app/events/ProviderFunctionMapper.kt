/*
 * Adapts either a one-argument function or a ValviRoGatewayRepository to the RxJava Function
 * interface. In the function cases, apply returns the call's result after a type check for that
 * case. In the repository case, it pings the dispatcher service with the card number in p0 and
 * returns the result of ping.
 */
package app.events

import app.adapters.ValviRoGatewayRepository
import app.call.state.WelsaFenPresenter
import app.taskmanager2.NewTaskManagerAdapter
import app.zone2.ZonesRequestMapper
import com.norvivex.connectiongateway.retrofit.gateway.dto.LwpDispatcher
import reactive.ObservableSource
import io.reactivex.functions.Function

/**
 * target is called as a function for caseId 0 to 10 and read as a ValviRoGatewayRepository for
 * every other id, so caseId must match what target really is.
 */
class ProviderFunctionMapper(val target: Any, val caseId: Int): Function<Any?, Any?> {

    override fun apply(p0: Any): Any? {

        // Each cast lets null through and throws ClassCastException on any other non-null type.
        // Case 10 needs a Long, so a returned Int 3 fails even though the number fits.
        return when (caseId) {
            0 -> (target as Function1<Any?, Any?>)(p0) as LwpDispatcher?
            1 -> (target as Function1<Any?, Any?>)(p0) as ObservableSource<*>?
            2 -> {
                ZonesRequestMapper
                (target as Function1<Any?, Any?>)(p0) as List<*>?
            }
            3 -> (target as Function1<Any?, Any?>)(p0) as Int?
            4 -> {
                NewTaskManagerAdapter.statusHelper
                (target as Function1<Any?, Any?>)(p0) as ObservableSource<*>?
            }
            5 -> (target as Function1<Any?, Any?>)(p0) as ObservableSource<*>?
            6 -> (target as Function1<Any?, Any?>)(p0) as ObservableSource<*>?
            7 -> (target as Function1<Any?, Any?>)(p0) as Boolean?
            8 -> (target as Function1<Any?, Any?>)(p0) as List<*>?
            9 -> (target as Function1<Any?, Any?>)(p0) as ObservableSource<*>?
            10 -> {
                WelsaFenPresenter.DEFAULT_INDEX
                (target as Function1<Any?, Any?>)(p0) as Long?
            }
            else -> {
                ValviRoGatewayRepository.DEFAULT_INT
                val repo = target as ValviRoGatewayRepository
                val cardNumber = p0 as String
                // Returns null without pinging when lwpDispatcherService is null. If p0 is not a
                // String, the cast above throws first.
                repo.lwpDispatcherService?.ping(cardNumber)
            }
        }
    }
}
