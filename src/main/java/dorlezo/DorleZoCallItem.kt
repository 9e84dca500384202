/*
 * Conference cell item for one participant that sets up an ExoPlayer instance and two media
 * sources when constructed, and tears the player down in destroy. The init block builds a track
 * selector and creates the player with it. It then forms a base URI from the server and port in
 * AppPreferences and derives both sources from that URI and the participant's session id. destroy
 * unbinds and clears videoPlayer before acting on the player.
 */
package dorlezo

import android.content.Context
import android.net.Uri
import async.appendAudioSegment
import async.appendSsrc
import com.google.android.exoplayer2.DefaultRenderersFactory
import com.google.android.exoplayer2.ExoPlayerFactory
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.upstream.UdpDataSource
import com.norvivex.flex.AppPreferences
import com.norvivex.flex.common.view.NorvivexVideoPlayerWrapper
import com.norvivex.flex.features.ptvm_call.ui.view.conference_video_call_view.DorleZoCallView
import com.norvivex.flex.legacy.databinding.ItemPtvCallLayoutBinding
import connection2.ConnectionManager
import app.log.AppLogger
import media.MediaConstants
import media.MediaSource
import media.MediaSourceOptions
import ui.conference.cell.ConferenceCellAdapter

class DorleZoCallItem(context: Context,
                              val user: DorleZoCallView.Participant,
                              val connectionManager: ConnectionManager,
                              val sizeProvider: (Int) -> Pair<Int, Int>,
                              val onPttChanged: (DorleZoCallView.Participant) -> Unit,
                              val onItemClick: (DorleZoCallView.Participant) -> Unit)
    : ConferenceCellAdapter<ItemPtvCallLayoutBinding>() {

    /**
     * These four are set once in init and stay fixed for the life of the item.
     */
    val trackSelector: DefaultTrackSelector
    val player: SimpleExoPlayer
    val mainMediaSource: MediaSource
    val subMediaSource: MediaSource

    /**
     * Starts null; destroy unbinds it and resets it to null, so a second destroy skips the unbind.
     */
    var videoPlayer: NorvivexVideoPlayerWrapper? = null

    init {
        AppLogger.verbose {
            "${hashCode()} => init user=${user.member.name} sessionId=${user.member.sessionId}"
        }

        val videoTrackSelectionFactory = AdaptiveTrackSelection.Factory()
        val renderersFactory = DefaultRenderersFactory(context)

        // Uses adaptive track selection with parameters built from an empty builder, so only
        // defaults apply.
        trackSelector = DefaultTrackSelector(videoTrackSelectionFactory)
        trackSelector.setParameters(
                DefaultTrackSelector.ParametersBuilder()
                        .build()
        )

        // The player is created after trackSelector because it takes the selector as an argument.
        player = ExoPlayerFactory.newSimpleInstance(context, renderersFactory, trackSelector)

        val prefs = AppPreferences(context)
        val baseUri = "norvivex://${prefs.getServer()}:${prefs.port}"

        val sessionId = user.member.sessionId
        UdpDataSource.q = connectionManager.udpTransport()
        MediaConstants.defaultMode

        val baseMediaSourceOptions = MediaSourceOptions()
        // Both sources use a ring buffer setting of 1 and pass 3 as the last constructor argument.
        baseMediaSourceOptions.ringbuffer = 1
        // The main source appends only the session id to the base URI.
        mainMediaSource = MediaSource(
                Uri.parse(baseUri).appendSsrc(sessionId),
                baseMediaSourceOptions, 3)

        val subMediaSourceOptions = MediaSourceOptions()
        subMediaSourceOptions.ringbuffer = 1
        // The sub source uses the same URI plus appendAudioSegment, so the two sources differ only
        // in that segment.
        subMediaSource = MediaSource(Uri.parse(baseUri)
                .appendSsrc(sessionId)
                .appendAudioSegment(), subMediaSourceOptions, 3)
    }

    override fun getType() {

    }

    fun destroy() {
        AppLogger.verbose {
            "${hashCode()} releaseVideoPlayer user=${user.member.name} sessionId=${user.member.sessionId} isPttOn=${user.pttOn}"
        }

        // The wrapper is unbound and cleared before player.T() runs.
        videoPlayer?.unbindExternalPlayer()
        videoPlayer = null
        player.T()

        AppLogger.verbose {
            "${hashCode()} <= destroyBinding user=${user.member.name} sessionId=${user.member.sessionId}"
        }
    }

}
