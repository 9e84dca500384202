/*
 * Builds the log line naming a Bluetooth state only when invoke runs, not when the object is
 * constructed.
 */
package app.bluetooth

import com.norvivex.flex.service.bluetooth.BluetoothInteractor
import unnamed.LogBuilder

internal class BtStateLogLambda(val btState: BluetoothInteractor.BtState) : () -> String {

    override fun invoke(): String =
        LogBuilder.start("getBtButtonStateObservable btState=")
            .append(btState)
            .toString()

}
