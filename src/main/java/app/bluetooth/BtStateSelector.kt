/*
 * Keeps the Bluetooth state and ignores the Long time value it arrives with.
 */
package app.bluetooth

import com.norvivex.flex.service.bluetooth.BluetoothInteractor

internal object BtStateSelector : (BluetoothInteractor.BtState, Long) -> BluetoothInteractor.BtState {
    override fun invoke(btState: BluetoothInteractor.BtState, time: Long): BluetoothInteractor.BtState = btState
}
