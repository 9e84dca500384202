package app.adapters

import com.norvivex.flex.features.ptv_call.domain.sip.PtvCallManager
import com.norvivex.flex.service.bluetooth.ble.midland.MidlandGattCallback
import qp.Consumer
import io.reactivex.functions.Predicate

/**
 * Adapts a one-argument function to both [Consumer] and [Predicate]. `accept` forwards the value to
 * the function (result discarded), except for the kinds that delegate to a manager's helper;
 * `test` forwards it and casts the result to [Boolean].
 */
class KeyedFunctionAdapter(
    @JvmField val function: (Any?) -> Any?,
    @JvmField val kind: Int,
) : Consumer<Any?>, Predicate<Any?> {

    override fun accept(t: Any?) {
        when (kind) {
            // Kinds 12 and 18 pass the function and value to a manager helper instead of calling
            // it. Every other kind calls the function directly.
            12 -> PtvCallManager.handleNotificationError(function, t)
            18 -> MidlandGattCallback.invokeCallback(function, t)
            else -> function(t)
        }
    }

    /**
     * Throws if the function returns null or anything but a Boolean.
     */
    override fun test(t: Any): Boolean = function(t) as Boolean
}
