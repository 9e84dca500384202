package audio

import android.content.Context
import android.media.AudioDeviceCallback
import android.media.AudioDeviceInfo
import android.media.AudioManager
import app.log.CrashLog

/**
 * Logs the audio outputs and inputs (headset, Bluetooth, speaker) as they come and go; registered
 * with the AudioManager when the service starts.
 */
class AudioRouteListener(context: Context) : AudioDeviceCallback() {
    init {
        (context.getSystemService(Context.AUDIO_SERVICE) as AudioManager?)?.registerAudioDeviceCallback(this, null)
    }

    override fun onAudioDevicesAdded(addedDevices: Array<out AudioDeviceInfo>) {
        addedDevices.forEach { CrashLog.debug("AudioRoute", "added type=${it.type} sink=${it.isSink}") }
    }

    override fun onAudioDevicesRemoved(removedDevices: Array<out AudioDeviceInfo>) {
        removedDevices.forEach { CrashLog.debug("AudioRoute", "removed type=${it.type} sink=${it.isSink}") }
    }
}
