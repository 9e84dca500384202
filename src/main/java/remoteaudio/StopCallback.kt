/*
 * Calls the owner's requestRemoteAudio with false for the user; a remoteUser that is not a User2
 * makes the cast throw.
 */
package remoteaudio

import android.content.Context
import app.feature.ItemAction
import app.model.User2

class StopCallback(private val owner: RemoteAudioFeature, private val remoteUser : Any): ItemAction {
    override fun perform(context: Context) {
        owner.requestRemoteAudio((remoteUser as User2).id, false)
    }
}
