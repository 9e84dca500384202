/*
 * Builds the stop-listening log text naming the remote user, only when invoked.
 */
package remoteaudio

import app.model.User2

class StopAmbientLogMessage(private val remoteUser: User2) : () -> String {
    override fun invoke(): String {
        return "stopIncomingAmbientListening sendNotification=remote_audio_stopped, remoteUser=$remoteUser"
    }
}
