package app.reply

import android.content.Context
import android.content.Intent
import app.camera.RemotePictureFeature
import app.core.IntentDumper
import app.feature.FeatureHelper
import app.log.CrashLog
import app.util.sendSecureBroadcast
import com.norvivex.flex.service.api.NorvivexApiReceiver
import remoteaudio.RemoteAudioFeature
import java.util.TimerTask

/**
 * The API's answer to a remote-listening request ("com.norvivex.api.remote.listening"), sent a
 * second after the request's accept handlers ran: the request's extras as
 * "com.norvivex.api.remote.listening.res", with the audio answer read back from the remote-audio
 * feature's listeners and the picture answer from the picture feature's recorded results.
 */
class SendListeningStateTask(
    @Suppress("UNUSED_PARAMETER") receiver: NorvivexApiReceiver,
    private val context: Context,
    private val audioAccept: Boolean?,
    private val audioUser: Int,
    private val videoAccept: Boolean?,
    private val videoUser: Int,
    private val pictureAccept: Boolean?,
    private val pictureUser: Int,
    private val intent: Intent
) : TimerTask() {

    override fun run() {
        val result = Intent(intent).setAction("com.norvivex.api.remote.listening.res")
        if (audioAccept != null) {
            val audio = FeatureHelper(RemoteAudioFeature::class.java).getFeature()
            result.putExtra("remoteAudioAccept", audio?.isHeardBy(audioUser) ?: false)
        }
        if (videoAccept != null) {
            result.putExtra("remoteVideoAccept", videoAccept)
        }
        if (pictureAccept != null) {
            val answer = FeatureHelper(RemotePictureFeature::class.java).getFeature()?.manager?.results?.get(pictureUser)
            result.putExtra("remotePictureAccept", answer == 1)
        }
        CrashLog.debug("NorvivexApiReceiver", "sendBroadcast ${IntentDumper.dump(result)}")
        context.sendSecureBroadcast(result)
    }
}
