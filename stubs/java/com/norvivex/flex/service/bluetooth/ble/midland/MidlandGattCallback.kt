// Stand-in for the Midland Bluetooth LE PTT accessory driver(s): the accessory's GATT protocol
// (its service, button characteristic and device names) is not known here, so no device is
// recognised as one and BleHelper passes on to the accessories it knows.
package com.norvivex.flex.service.bluetooth.ble.midland

import android.bluetooth.BluetoothGattCallback
import app.call.CallControls
import com.norvivex.flex.service.bluetooth.IBTDeviceConnectionListener

class MidlandGattCallback(
    private val deviceName: String,
    private val connectionListener: IBTDeviceConnectionListener,
    private val features: CallControls
) : BluetoothGattCallback() {
    companion object {
        /** No device name is known for this accessory. */
        fun isAllowed(deviceName: String): Boolean = false

        /** Calls the function with the value (the pass-through KeyedFunctionAdapter's kind 18 hands on to). */
        @JvmStatic
        fun invokeCallback(f: (Any?) -> Any?, v: Any?) {
            f(v)
        }
    }
}

class MidlandPttDualGattCallback(
    private val deviceName: String,
    private val connectionListener: IBTDeviceConnectionListener,
    private val features: CallControls
) : BluetoothGattCallback() {
    companion object {
        /** No device name is known for this accessory. */
        fun isAllowed(deviceName: String): Boolean = false
    }
}
