package app.events

import com.norvivex.flex.service.bluetooth.BluetoothManager
import io.reactivex.functions.Consumer
import qp.RxPredicate

/** Adapts a Kotlin function to the predicate and consumer callbacks; [kind] tells the call sites apart. */
class ConsumerPredicateAdapter(
    @JvmField val function: Function1<*, *>,
    @JvmField val kind: Int
) : RxPredicate<Any>, Consumer<Any> {

    @Suppress("UNCHECKED_CAST")
    override fun accept(value: Any) {
        (function as Function1<Any?, Any?>).invoke(value)
    }

    @Suppress("UNCHECKED_CAST")
    override fun a(value: Any): Boolean {
        // Only kinds 0 and 11 bypass the Bluetooth manager.
        return when (kind) {
            // A null or non-Boolean result throws rather than counting as false.
            0, 11 -> (function as Function1<Any?, Any?>).invoke(value) as Boolean
            // the remaining call sites are evaluated by the Bluetooth manager
            else -> BluetoothManager.testPredicate(function, value)
        }
    }
}
