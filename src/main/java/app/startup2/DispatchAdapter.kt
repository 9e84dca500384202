/*
 * Same consumer and predicate roles over an untyped function: accept runs the handler and drops
 * its result, and the predicate method casts that result to Boolean.
 */
package app.startup2

import com.norvivex.flex.service.bluetooth.BluetoothManager
import io.reactivex.functions.Consumer
import qp.RxPredicate

/** Adapts a function to a consumer and a predicate; the selector tells the creating call sites apart. */
class DispatchAdapter(
    val handler: (Any?) -> Any?,
    val selector: Int
) : RxPredicate<Any?>, Consumer<Any?> {

    /**
     * Every selector except 16 calls handler directly, including unlisted values.
     */
    override fun accept(value: Any?) {
        when (selector) {
            0 -> { handler(value) }
            1 -> { handler(value) }
            2 -> { handler(value) }
            3 -> { handler(value) }
            4 -> { handler(value) }
            6 -> { handler(value) }
            7 -> { handler(value) }
            8 -> { handler(value) }
            11 -> { handler(value) }
            12 -> { handler(value) }
            13 -> { handler(value) }
            14 -> { handler(value) }
            15 -> { handler(value) }
            // Hands handler and value to BluetoothManager.runCallStartHandler rather than calling
            // handler here.
            16 -> { BluetoothManager.runCallStartHandler(handler, value) }
            17 -> { handler(value) }
            18 -> { handler(value) }
            19 -> { handler(value) }
            else -> { handler(value) }
        }
    }

    /**
     * Selectors 5, 9 and all others cast alike; a non-Boolean or null result throws.
     */
    override fun a(value: Any?): Boolean {
        return when (selector) {
            5 -> handler(value) as Boolean
            9 -> handler(value) as Boolean
            else -> handler(value) as Boolean
        }
    }
}
