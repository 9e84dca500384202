package app.ptt5

import com.norvivex.flex.service.bluetooth.BluetoothManager
import functions.BooleanUnaryOperator
import functions.Consumer2

/**
 * With kind 15 the call goes through BluetoothManager.invokeCallback; every other kind invokes
 * directly.
 */
class SwitchConsumer(
    function: (Nothing) -> Any?,
    val kind: Int
) : BooleanUnaryOperator<Any?>, Consumer2<Any?> {
    @Suppress("UNCHECKED_CAST") val function = function as (Any?) -> Any?
    /**
     * Throws if the function returns null or a non-Boolean.
     */
    override fun test(a: Any?): Boolean {
        return function.invoke(a) as Boolean
    }

    override fun accept(a: Any?) {
        when (kind) {
            15 -> BluetoothManager.invokeCallback(function, a)
            else -> function.invoke(a)
        }
    }

}
