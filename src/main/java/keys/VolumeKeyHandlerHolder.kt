/*
 * Hands out one shared VolumeKeyHandler, built on first request.
 */
package keys

import app.call.CallControls

class VolumeKeyHandlerHolder {

    companion object Factory {

        @Volatile private var instance: VolumeKeyHandler? = null

        @JvmStatic fun getInstance(
            playback: CallControls
        ): VolumeKeyHandler {
            // Reads the volatile field, then checks it again under the lock so two threads can't
            // both build one; later playback arguments are ignored.
            return instance ?: synchronized(this) {
                instance ?: VolumeKeyHandler(playback).also {
                    instance = it
                }
            }
        }
    }
}
