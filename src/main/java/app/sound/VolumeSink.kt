/*
 * Observer callback reporting a stream's new volume, mute state and maximum flag.
 */
package app.sound

import events.AppObserver

interface VolumeSink : AppObserver {
    fun onVolumeChanged(streamType: Int, isMuted: Boolean, volume: Int, isMax: Boolean)
}
