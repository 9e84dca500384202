/*
 * Maps whether a Bluetooth peripheral is present, plus the Bluetooth state, to the hot button's
 * display state, and logs the state at verbose level on each call.
 */
package app.bluetooth

import app.log.AppLogger
import clicklisteners.HotButtonsView.ButtonState
import com.norvivex.flex.service.bluetooth.BluetoothInteractor

internal object ButtonStateMapper : (Boolean, BluetoothInteractor.BtState) -> ButtonState {

    override fun invoke(
        hasBluetoothPeripheral: Boolean,
        btState: BluetoothInteractor.BtState
    ): ButtonState {

        // HIDDEN stays as the result whenever no peripheral is present, whatever the Bluetooth
        // state is.
        var buttonState = ButtonState.HIDDEN
        AppLogger.verbose(BtStateLogLambda(btState))

        if (hasBluetoothPeripheral) {
            // Four states map one to one; any other state also yields HIDDEN.
            buttonState = when (btState) {
                BluetoothInteractor.BtState.DISABLED -> ButtonState.DISABLED
                BluetoothInteractor.BtState.CONNECTING -> ButtonState.CONNECTING
                BluetoothInteractor.BtState.CONNECTED -> ButtonState.CONNECTED
                BluetoothInteractor.BtState.AUDIO -> ButtonState.AUDIO
                else -> ButtonState.HIDDEN
            }
        }

        return buttonState
    }

}
