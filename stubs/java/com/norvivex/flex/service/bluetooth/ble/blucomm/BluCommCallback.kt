// Stand-in for the BluComm Bluetooth LE PTT accessory driver(s): the accessory's GATT protocol
// (its service, button characteristic and device names) is not known here, so no device is
// recognised as one and BleHelper passes on to the accessories it knows.
package com.norvivex.flex.service.bluetooth.ble.blucomm

import android.bluetooth.BluetoothGattCallback
import app.call.CallControls
import com.norvivex.flex.service.bluetooth.IBTDeviceConnectionListener

class BluCommCallback(
    private val deviceName: String,
    private val connectionListener: IBTDeviceConnectionListener,
    private val features: CallControls
) : BluetoothGattCallback() {
    companion object {
        /** No device name is known for this accessory. */
        fun isAllowed(deviceName: String): Boolean = false
    }
}
