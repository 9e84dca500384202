/*
 * Handles GATT events for a PTT-Z button. On connect it starts service discovery and reports the
 * device as connected, and on disconnect it reports it as disconnected. After discovery it turns
 * on notifications for the button characteristic, locally and by writing ENABLE_NOTIFICATION_VALUE
 * to each of its descriptors. Each later notification is read as an integer whose bit 0 chooses
 * setColor(1) when set or setVolume(1) when clear.
 */
package com.norvivex.flex.service.bluetooth.ble

import android.annotation.SuppressLint
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothGattService
import android.bluetooth.BluetoothProfile
import app.call.CallControls
import com.norvivex.flex.service.bluetooth.IBTDeviceConnectionListener
import java.util.UUID
import app.log.CrashLog

class PTTZButtonCallback(
	private val deviceName: String,
	private val deviceConnectionCallback: IBTDeviceConnectionListener,
	private val features: CallControls
) : BluetoothGattCallback() {

	init {
		CrashLog.debug(TAG, "Gatt DEVICE_NAME=$DEVICE_NAME")
	}

	@SuppressLint("MissingPermission")
	override fun onConnectionStateChange(gatt: BluetoothGatt, status: Int, newState: Int) {
		CrashLog.debug(TAG, "onConnectionStateChange $gatt, $status, $newState")

		if (newState == BluetoothProfile.STATE_CONNECTED) {
			CrashLog.debug(TAG, "STATE_CONNECTED")

			// Discovery only starts here, and its result arrives later in onServicesDiscovered.
			// The listener is therefore told of the connection before button notifications are
			// enabled.
			gatt.discoverServices()
			deviceConnectionCallback.onBTConnected(deviceName)

		}
		if (newState == BluetoothProfile.STATE_DISCONNECTED) {
			CrashLog.debug(TAG, "STATE_DISCONNECTED")
			deviceConnectionCallback.onBTDisconnected(deviceName)
		}
	}

	@SuppressLint("MissingPermission")
	override fun onServicesDiscovered(gatt: BluetoothGatt, status: Int) {
		CrashLog.debug(TAG, "onServicesDiscovered $gatt, $status")

		val service: BluetoothGattService? = gatt.getService(UUID_PTTZ_SERVICE)
		// If the service or characteristic is missing, nothing is enabled and no button events
		// will arrive, without any error.
		if (service != null) {

			val buttonCharacteristic = service.getCharacteristic(UUID_PTTZ_BUTTON_CHARACTERISTIC)
			if (buttonCharacteristic != null) {
				gatt.setCharacteristicNotification(buttonCharacteristic, true)
				val descriptors = buttonCharacteristic.descriptors
				for (bgd in descriptors) {
					bgd.value = BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
					gatt.writeDescriptor(bgd)
				}
			}

		}
		super.onServicesDiscovered(gatt, status)
	}

	override fun onCharacteristicChanged(gatt: BluetoothGatt, ch: BluetoothGattCharacteristic) {
		CrashLog.debug(TAG, "onCharacteristicChanged state " + ch.properties + " device " + deviceName)
		super.onCharacteristicChanged(gatt, ch)

		// The button state is read as UINT16 when the broadcast property bit is set, else as UINT8
		val flag = ch.getIntValue(if (ch.properties and BluetoothGattCharacteristic.PROPERTY_BROADCAST != 0)
			BluetoothGattCharacteristic.FORMAT_UINT16
		else BluetoothGattCharacteristic.FORMAT_UINT8, 0)

		// Example: a UINT8 value of 0x03 has bit 0 set and calls setColor(1), while 0x02 calls
		// setVolume(1).
		if (flag and PTT_MASK == PTT_MASK) {
			features.setColor(1)
		} else {
			features.setVolume(1)
		}
	}

	companion object {

		/**
		 * TAG copies DEVICE_NAME when the companion is initialised, so reassigning DEVICE_NAME
		 * later changes isAllowed but not TAG.
		 */
		var DEVICE_NAME = "PTT-Z"
		var TAG = DEVICE_NAME
		private val UUID_PTTZ_SERVICE = UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb")
		private val UUID_PTTZ_BUTTON_CHARACTERISTIC = UUID.fromString("0000ffe1-0000-1000-8000-00805f9b34fb")

		/**
		 * A public var, so changing it changes how every instance decodes the button.
		 */
		var PTT_MASK = 1 shl 0

		fun isAllowed(deviceName: String) : Boolean {
			// Checks whether the given name is contained in DEVICE_NAME, not the reverse: "PTT"
			// passes, but "PTT-Z 2" does not.
			return DEVICE_NAME.contains(deviceName, ignoreCase = false)
		}
	}
}
