/*
 * Asks the owner to request remote audio for the user with the flag true, then shows a short
 * toast; remoteUser must be a User2 or the cast throws.
 */
package remoteaudio

import android.content.Context
import android.widget.Toast
import app.feature.ItemAction
import app.model.User2
import app.util.showToast
import com.norvivex.flex.ctech.R

class SendCallback(private val owner: RemoteAudioFeature, private val remoteUser : Any): ItemAction {
    override fun perform(context: Context) {
        owner.requestRemoteAudio((remoteUser as User2).id, true)
        context.showToast(R.string.remote_audio_sent, Toast.LENGTH_SHORT)
    }

}
