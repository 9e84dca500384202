/*
 * Returns an AudioControl fetched through AppProvider.getComponent each time it is invoked, so the
 * lookup happens only when it is called.
 */
package com.norvivex.flex.service.bluetooth

import app.connection2.AppProvider
import app.sound.AudioControl

internal class BluetoothManagerAudioManagerLambda : () -> AudioControl {

	override fun invoke(): AudioControl {
		return AppProvider.getComponent(AudioControl::class.java)
	}
}
