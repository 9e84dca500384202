/*
 * Wraps one callback as both an RxJava filter and consumer; test casts the callback's result to
 * Boolean, so any non-Boolean result throws ClassCastException.
 */
package app.beacon3

import com.norvivex.flex.service.bluetooth.BluetoothManager
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.functions.Predicate

class CallbackFilterConsumer(
    private val callback: (Any?) -> Any?,
    private val kind: Int,
) : Consumer<Any>, Predicate<Any> {
    override fun test(value: Any): Boolean = callback(value) as Boolean
    override fun accept(value: Any) {
        when (kind) {
            // Kind 13 hands the callback and value to BluetoothManager.runIdleHandler instead of
            // calling it directly.
            13 -> BluetoothManager.runIdleHandler(callback, value)
            else -> callback(value)
        }
    }
}
