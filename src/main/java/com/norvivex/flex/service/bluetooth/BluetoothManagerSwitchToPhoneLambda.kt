/*
 * Builds a one-line switchToPhone log message only when invoked. It combines the two flags
 * captured at construction with BluetoothManager's state as read at call time.
 */
package com.norvivex.flex.service.bluetooth

internal class BluetoothManagerSwitchToPhoneLambda(
	private val toPhone: Boolean,
	private val bluetoothManager: BluetoothManager,
	private val isChangedConnectionState: Boolean
) : () -> String {

	override fun invoke(): String {
		return "=>switchToPhone toPhone=" + toPhone +
			" isEnabled=" + bluetoothManager.isEnabled + " " + bluetoothManager.bluetoothDeviceAudio +
			" isModeAuto=" + bluetoothManager.isModeAuto +
			" isAudioRequested=" + bluetoothManager.isAudioRequested + " isChangedConnectionState=" + isChangedConnectionState +
			" isAudioConnected=" + bluetoothManager.isAudioConnected
	}
}
