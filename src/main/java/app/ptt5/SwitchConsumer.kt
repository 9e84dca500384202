/*
 * Adapts one single-argument function to a boolean test and to an RxJava Consumer whose dispatch
 * depends on kind.
 */
package app.ptt5

import com.norvivex.flex.service.bluetooth.BluetoothManager
import functions.BooleanUnaryOperator
import io.reactivex.functions.Consumer

class SwitchConsumer<T>(
    function: (T) -> Any?,
    val kind: Int
) : BooleanUnaryOperator<T>, Consumer<T> {
    /**
     * The function is cast once at construction, so both methods share the untyped form.
     */
    @Suppress("UNCHECKED_CAST") val function = function as (Any?) -> Any?
    override fun test(a: T): Boolean {
        return function.invoke(a) as Boolean
    }

    override fun accept(a: T) {
        when (kind) {
            // With kind 15, the value goes through BluetoothManager.invokeCallback instead of a
            // direct call. The test method calls the function directly for every kind.
            15 -> BluetoothManager.invokeCallback(function, a)
            else -> function.invoke(a)
        }
    }

}
