/*
 * Handles GATT events for devices whose names carry one of three Peltor markers. On connect it
 * starts service discovery and reports the device as connected, and on disconnect it reports it as
 * disconnected. Once services are found it enables notifications on the button characteristic and
 * writes ENABLE_NOTIFICATION_VALUE to each descriptor. Every notification is then decoded to an
 * integer whose bit 0 picks setColor(1) or setVolume(1).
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

class PeltorButtonCallback(
	private val deviceName: String,
	private val deviceConnectionCallback: IBTDeviceConnectionListener,
	private val features: CallControls
) : BluetoothGattCallback() {

	init {
		CrashLog.debug(TAG, "Gatt DEVICE_NAME=$deviceName")
	}

	@SuppressLint("MissingPermission")
	override fun onConnectionStateChange(gatt: BluetoothGatt, status: Int, newState: Int) {
		CrashLog.debug(TAG, "onConnectionStateChange $gatt, $status, $newState")

		if (newState == BluetoothProfile.STATE_CONNECTED) {
			CrashLog.debug(TAG, "STATE_CONNECTED")

			// The listener hears of the connection right away, before discovery finishes and
			// before button notifications are turned on.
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

		val service: BluetoothGattService? = gatt.getService(UUID_SERVICE)
		// When the service or characteristic is absent, nothing is enabled and the device sends no
		// button events, without any error.
		if (service != null) {
			CrashLog.debug(TAG, "onServicesDiscovered getService($UUID_SERVICE)")

			val buttonCharacteristic = service.getCharacteristic(UUID_BUTTON_CHARACTERISTIC)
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

		// Only bit 0 counts: values 0x01 or 0x05 call setColor(1), and 0x00 or 0x04 call
		// setVolume(1).
		if (flag and PTT_MASK == PTT_MASK) {
			features.setColor(1)
		} else {
			features.setVolume(1)
		}
	}

	companion object {

		const val TAG = "3M Peltor"

		private const val DEVICE_NAME1 = "WS ALERT"
		private const val DEVICE_NAME2 = "3M CH"
		private const val DEVICE_NAME3 = "WS PROTAC"

		private val UUID_SERVICE = UUID.fromString("0000fe53-0000-1000-8000-00805f9b34fb")
		/**
		 * Unlike the service UUID, this one is a full 128-bit value not built on the Bluetooth
		 * base UUID.
		 */
		private val UUID_BUTTON_CHARACTERISTIC = UUID.fromString("FE53AB12-02D0-334D-B424-0002A5D5C51B")

		/**
		 * A public mutable mask shared by every instance of this class.
		 */
		var PTT_MASK = 1 shl 0

		fun isAllowed(deviceName: String) : Boolean {
			// A case-sensitive substring test: "WS PROTAC XPI" matches through the third marker,
			// while "ws protac" matches none.
			return deviceName.contains(DEVICE_NAME1, ignoreCase = false)
				|| deviceName.contains(DEVICE_NAME2, ignoreCase = false)
				|| deviceName.contains(DEVICE_NAME3, ignoreCase = false)
		}
	}
}
