/*
 * Picks the BLE GATT callback for a device from its name. Each candidate's isAllowed test runs in
 * a fixed order, and the first one that accepts the name is built. A name that no test accepts
 * yields null. Order matters wherever two name rules could both accept a name, and every callback
 * gets the same name, listener and CallControls.
 */
package com.norvivex.flex.service.bluetooth.ble

import android.annotation.SuppressLint
import android.bluetooth.BluetoothGattCallback
import app.call.CallControls
import com.norvivex.flex.service.bluetooth.IBTDeviceConnectionListener
import com.norvivex.flex.service.bluetooth.ble.aina.AinaGattCallback
import com.norvivex.flex.service.bluetooth.ble.asus.AsusGattCallback
import com.norvivex.flex.service.bluetooth.ble.blucomm.BluCommCallback
import com.norvivex.flex.service.bluetooth.ble.codawheel.CodaWheelGattCallback
import com.norvivex.flex.service.bluetooth.ble.crosscall.CrosscallGattCallback
import com.norvivex.flex.service.bluetooth.ble.midland.MidlandGattCallback
import com.norvivex.flex.service.bluetooth.ble.midland.MidlandPttDualGattCallback

object BleHelper {

	@SuppressLint("ObsoleteSdkInt")
	fun getCallback(
		dn: String,
		connectionCallback: IBTDeviceConnectionListener,
		features: CallControls
	): BluetoothGattCallback? {

		return when {
			AsusGattCallback.isAllowed(dn) -> AsusGattCallback(dn, connectionCallback, features)
			CodaWheelGattCallback.isAllowed(dn) -> CodaWheelGattCallback(dn, connectionCallback, features)
			CrosscallGattCallback.isAllowed(dn) -> CrosscallGattCallback(dn, connectionCallback, features)
			MidlandGattCallback.isAllowed(dn) -> MidlandGattCallback(dn, connectionCallback, features)
			MidlandPttDualGattCallback.isAllowed(dn) -> MidlandPttDualGattCallback(dn, connectionCallback, features)
			AinaGattCallback.isAllowed(dn) -> AinaGattCallback(dn, connectionCallback, features)
			SeecodeButtonCallback.isAllowed(dn) -> SeecodeButtonCallback(dn, connectionCallback, features)
			// PTT-Z accepts names contained in "PTT-Z", while Peltor accepts names containing one
			// of its markers, so these two tests match in opposite directions.
			PTTZButtonCallback.isAllowed(dn) -> PTTZButtonCallback(dn, connectionCallback, features)
			BluCommCallback.isAllowed(dn) -> BluCommCallback(dn, connectionCallback, features)
			PeltorButtonCallback.isAllowed(dn) -> PeltorButtonCallback(dn, connectionCallback, features)

			else -> null
		}
	}

	private fun checkBleApiLevel(function: () -> Unit) {
		function.invoke()
	}
}
