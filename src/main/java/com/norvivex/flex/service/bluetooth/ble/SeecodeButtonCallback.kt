/*
 * Listens to a BLE button device over GATT and turns its notifications into call control actions.
 * On connect it starts service discovery and reports the connection to the listener. Once services
 * are found, it turns on notifications for one button characteristic of one service. Each change
 * notification is then read as an integer from offset 0, and the PTT_MASK bits choose which
 * CallControls method runs.
 */
package com.norvivex.flex.service.bluetooth.ble

import android.annotation.SuppressLint
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothProfile
import app.call.CallControls
import app.log.CrashLog
import com.norvivex.flex.service.bluetooth.IBTDeviceConnectionListener
import java.util.UUID

class SeecodeButtonCallback(
    private val deviceName: String,
    private val deviceConnectionCallback: IBTDeviceConnectionListener,
    private val features: CallControls
) : BluetoothGattCallback() {

    companion object {
        private val UUID_SEECODE_SERVICE = UUID.fromString("0000ffa0-0000-1000-8000-00805f9b34fb")
        private val UUID_SEECODE_BUTTON_CHARACTERISTIC = UUID.fromString("0000ffa8-0000-1000-8000-00805f9b34fb")
        private var DEVICE_NAME = "SHP-612Plus 98 or SHM-612 00bf"
        /**
         * Public and mutable, so other code can change which bits count as a press.
         */
        var PTT_MASK = 0x1

        /**
         * Case-sensitive substring test, so a partial name such as "SHM-612" also passes.
         */
        fun isAllowed(deviceName: String) = DEVICE_NAME.contains(deviceName, false)
    }

    override fun onCharacteristicChanged(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic) {
        CrashLog.debug("BluetoothManager", "onCharacteristicChanged state ${characteristic.properties} device $deviceName")
        super.onCharacteristicChanged(gatt, characteristic)
        // Bit 0 of the properties selects a 16-bit or an 8-bit button value
        val characteristicValue = characteristic.getIntValue(
            if (characteristic.properties and 1 != 0) {
                BluetoothGattCharacteristic.FORMAT_UINT16
            } else {
                BluetoothGattCharacteristic.FORMAT_UINT8
            }, 0
        )

        // PTT bit set: button pressed, otherwise released
        if (characteristicValue and PTT_MASK == PTT_MASK) {
            features.setColor(1)
        } else {
            features.setVolume(1)
        }
    }

    @SuppressLint("MissingPermission")
    override fun onConnectionStateChange(gatt: BluetoothGatt, status: Int, newState: Int) {
        if (newState == BluetoothProfile.STATE_CONNECTED) {
            CrashLog.debug("BluetoothManager", "STATE_CONNECTED")
            // This only starts discovery; the result arrives later in onServicesDiscovered, where
            // notifications get enabled.
            gatt.discoverServices()
            deviceConnectionCallback.onBTConnected(deviceName)
        }

        // Other states, such as connecting, are ignored, and status is not checked in either
        // branch.
        if (newState == BluetoothProfile.STATE_DISCONNECTED) {
            CrashLog.debug("BluetoothManager", "STATE_DISCONNECTED")
            deviceConnectionCallback.onBTDisconnected(deviceName)
        }
    }

    @SuppressLint("MissingPermission")
    override fun onServicesDiscovered(gatt: BluetoothGatt, status: Int) {
        gatt.getService(UUID_SEECODE_SERVICE)?.getCharacteristic(UUID_SEECODE_BUTTON_CHARACTERISTIC)?.let {
            gatt.setCharacteristicNotification(it, true)
            // setCharacteristicNotification only enables delivery on the phone; the device sends
            // notifications after a descriptor write, so every descriptor of the characteristic
            // gets the enable value.
            for (descriptor in it.descriptors) {
                descriptor.value = BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
                gatt.writeDescriptor(descriptor)
            }
        }
        super.onServicesDiscovered(gatt, status)
    }
}
