/*
 * Wraps an ExoPlayer view that either builds its own stream player for a session or shows a player
 * that is built and owned elsewhere. A non-null externalPlayer selects the second mode. In that
 * mode, the detach, visibility and restart paths leave the player alone, and unbindExternalPlayer
 * only detaches it. In its own mode, initPlayer builds the player from baseUriString, sessionId
 * and videoEnabled. releasePlayer tears it down, and visibility, session or debug changes restart
 * it. Both modes set up the same things: the speed-sync poll, the mute state, the track buttons
 * and the debug overlay. PlayerEventListener calls back into these methods on track, state and
 * error events.
 */
package com.norvivex.flex.common.view

import android.content.Context
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import app.core.UriUtils
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.DefaultRenderersFactory
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.ExoPlayerFactory
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.PlaybackPreparer
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.Timeline
import com.google.android.exoplayer2.audio.AudioAttributes
import com.google.android.exoplayer2.mediacodec.MediaCodecRenderer
import com.google.android.exoplayer2.mediacodec.MediaCodecUtil
import com.google.android.exoplayer2.source.BehindLiveWindowException
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.TrackGroupArray
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.trackselection.TrackSelectionArray
import com.google.android.exoplayer2.ui.DebugTextViewHelper
import com.google.android.exoplayer2.ui.PlayerControlView
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.ui.spherical.SphericalSurfaceView
import com.google.android.exoplayer2.upstream.UdpDataSource
import com.google.android.exoplayer2.util.ErrorMessageProvider
import com.google.android.exoplayer2.util.EventLogger
import com.norvivex.flex.AppPreferences
import app.disposables.Disposable
import app.log.AppLogger
import media.SourceOptions
import media.StreamMediaSource
import app.connection2.SocketHandler
import io.reactivex.Observable
import schedulers.MainScheduler
import util.makeGone
import util.makeVisible
import java.util.concurrent.TimeUnit

/**
 * Обертка над {@link PlayerView} для инкапсуляции функциональности проигрывателя
 */
class NorvivexVideoPlayerWrapper @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : PlayerView(context, attrs, defStyleAttr),
        PlayerControlView.VisibilityListener,
        PlaybackPreparer {

    private var player: SimpleExoPlayer? = null
    /**
     * Once a player is bound, this holds the same instance as player. Its being non-null is the
     * flag that tells the lifecycle methods the player is owned elsewhere.
     */
    private var externalPlayer: SimpleExoPlayer? = null
    private var mediaSource: MediaSource? = null
    private var trackSelector: DefaultTrackSelector? = null

    /**
     * Built once in init from the stored server and port, so later preference changes do not reach
     * this view's URIs.
     */
    private val baseUriString: String
    private var pollingSubscription: Disposable? = null
    private var videoEnabled: Boolean = true
    private var muted: Boolean = false
    /**
     * Kept only for a bound player, so unbindExternalPlayer can remove the exact listener and
     * logger it added.
     */
    private var playerEventListener: Player.EventListener? = null
    private var eventLogger: EventLogger? = null

    /**
     * -1 means no session, and initPlayer refuses to build a player while it holds that value.
     */
    var sessionId = -1
    private var mediaConnectionProvider: (() -> SocketHandler)? = null
    private var debugEnabled: Boolean = false
    private var debugHintContainer: LinearLayout? = null
    private var debugHintView: TextView? = null
    private var debugButtonsLayout: LinearLayout? = null
    private var debugTextViewHelper: DebugTextViewHelper? = null

    /**
     * Starts as default parameters and is applied to each new own track selector;
     * updateVideoRenderers changes the live selector, not this field.
     */
    private var trackParameters: DefaultTrackSelector.Parameters

    private inner class PlaybackErrorMessages : ErrorMessageProvider<ExoPlaybackException> {
        override fun getErrorMessage(e: ExoPlaybackException): android.util.Pair<Int, String> {
            var errorString = "Playback failed"
            // Only renderer failures get a specific text; every other failure type keeps the
            // generic one.
            if (e.type == ExoPlaybackException.TYPE_RENDERER) {
                val cause = e.rendererException
                if (cause is MediaCodecRenderer.DecoderInitializationException) {
                    val mimeType = cause.mimeType
                    errorString = if (cause.secureDecoderRequired) {
                        "This device does not provide a secure decoder for mime_type $mimeType"
                    } else {
                        "This device does not provide a decoder for mime_type $mimeType"
                    }
                    // The later checks override the secure or non-secure text. A known decoder
                    // name always wins. With no name, the text changes only when the cause is a
                    // decoder query failure; otherwise the mime type message stays.
                    if (cause.decoderName == null) {
                        if (cause.cause is MediaCodecUtil.DecoderQueryException) {
                            errorString = "Unable to query device decoders"
                        }
                    } else {
                        errorString = "Unable to instantiate decoder ${cause.decoderName}"
                    }
                }
            }
            // The first pair value is always 0; only the string varies.
            return android.util.Pair.create(0, errorString)
        }
    }

    init {
        setControllerVisibilityListener(this)
        setErrorMessageProvider(PlaybackErrorMessages())
        trackParameters = DefaultTrackSelector.ParametersBuilder().build()
        // The server and port are read only here, at construction.
        val appPreferences = AppPreferences(context)
        baseUriString = "norvivex://${appPreferences.getServer()}:${appPreferences.port}"
    }

    /**
     * Called by the view on retry and by onPlayerError for a stream behind its live window.
     */
    override fun preparePlayback() {
        AppLogger.warning { "preparePlayback sessionId=$sessionId externalPlayer=${externalPlayer != null}" }
        // A bound player is re-prepared with the media source it was bound with. Otherwise
        // initPlayer either builds a player or re-prepares the existing one.
        if (externalPlayer != null) {
            player?.prepare(mediaSource)
            setMuteAudio(muted)
            updateTrackButtons()
        } else {
            initPlayer()
        }
    }

    override fun onDetachedFromWindow() {
        // A bound player is owned elsewhere, so detaching releases only a player this view built.
        if (externalPlayer == null) {
            AppLogger.warning { "${hashCode()} onDetachedFromWindow sessionId=$sessionId" }
            releasePlayer()
        }
        super.onDetachedFromWindow()
    }

    /**
     * @param externalPlayer уже готовый к работе media player
     */
    fun bindExternalPlayer(externalPlayer: SimpleExoPlayer,
                   externalTrackSelector: DefaultTrackSelector,
                   externalMediaSource: MediaSource,
                   sessionId: Int,
                   isVideoEnabled: Boolean) {
        AppLogger.warning { "${hashCode()} => bindExternalPlayer: sessionId=$sessionId isVideoEnabled=$isVideoEnabled" }
        // updateVideoRenderers returns true when the flag is unchanged. So while any player is
        // set, a bind with the same isVideoEnabled returns here, and the new player, source and
        // session are not taken. A changed flag returns here only if a video renderer was found
        // and switched.
        if (this.player != null && updateVideoRenderers(isVideoEnabled)) {
            AppLogger.warning { "${hashCode()} <= bindExternalPlayer: sessionId=$sessionId isVideoEnabled=$isVideoEnabled video track changed" }
            return
        }
        // Releases a player this view built before replacing it. A previously bound external
        // player is not released here.
        if (this.externalPlayer == null) {
            releasePlayer()
        }
        this.sessionId = sessionId
        this.videoEnabled = isVideoEnabled
        this.player = externalPlayer
        this.externalPlayer = externalPlayer
        this.trackSelector = externalTrackSelector
        this.mediaSource = externalMediaSource
        // Fresh listener and logger instances are stored so unbind removes exactly these.
        this.playerEventListener = PlayerEventListener()
        this.eventLogger = EventLogger(this.trackSelector)
        this.player?.apply {
            addListener(playerEventListener)
            playWhenReady = true
            addAnalyticsListener(eventLogger)
            setPlayer(this)
        }
        // Makes preparePlayback the retry handler, which re-prepares the bound source instead of
        // building a new player.
        setPlaybackPreparer(this)
        ///// dependence from debugEnabled
        if (debugEnabled) {
            debugTextViewHelper = DebugTextViewHelper(player, debugHintView)
            debugHintView?.makeVisible()
            debugTextViewHelper?.start()
        } else {
            debugTextViewHelper?.stop()
            debugHintView?.makeGone()
        }
        setControllerAutoShow(false)
        setUseController(false)
        this.player?.repeatMode = Player.REPEAT_MODE_ALL
        ///// dependence from playbackParameters
        this.player?.playbackParameters = PlaybackParameters(1f)
        // Replaces any earlier poll; the poll reads the player field, so it follows the newly
        // bound player.
        startPlaybackSpeedSync()
        ///// AudioAttributes settings
        this.player?.audioAttributes = AudioAttributes.Builder().apply {
            setContentType(C.CONTENT_TYPE_MUSIC)
            setFlags(2)
        }.build()
        // Prepare comes after all settings. Mute and buttons are reapplied last so the stored
        // state carries over to this player.
        this.player?.prepare(this.mediaSource)
        setMuteAudio(muted)
        updateTrackButtons()

        AppLogger.warning { "${hashCode()} <= bindExternalPlayer: sessionId=$sessionId isVideoEnabled=$isVideoEnabled" }
    }

    /**
     * Synchronized with releasePlayer, so a build and a teardown from different threads do not
     * interleave on the player field.
     */
    @Synchronized
    fun initPlayer() {
        AppLogger.verbose { "${hashCode()} initPlayer: visible=${visibility == View.VISIBLE}, sessionId=$sessionId" }
        // Each guard returns silently. A hidden view, a missing connection provider or sessionId
        // -1 all leave player null until a later call such as setVisibility or updateSessionId.
        if (visibility != View.VISIBLE) {
            return
        }
        if (mediaConnectionProvider == null) {
            AppLogger.debug { "initPlayer: media connection provider is not set" }
            return
        }
        if (sessionId == -1) {
            return
        }
        // When a player already exists, the block is skipped and only the existing mediaSource is
        // prepared again.
        if (player == null) {
            val adaptiveTrackSelectionFactory = AdaptiveTrackSelection.Factory()
            val renderersFactory = DefaultRenderersFactory(context)
            trackSelector = DefaultTrackSelector(adaptiveTrackSelectionFactory).apply {
                setParameters(trackParameters)
            }
            this.player = ExoPlayerFactory.newSimpleInstance(
                    context,
                    renderersFactory,
                    trackSelector
            ).apply {
                addListener(PlayerEventListener())
                playWhenReady = true
                val newViewLogger = EventLogger(trackSelector)
                addAnalyticsListener(newViewLogger)
                setPlayer(this)
            }
            setPlaybackPreparer(this)
            ///// dependence from debugEnabled
            if (debugEnabled) {
                debugTextViewHelper = DebugTextViewHelper(player, debugHintView)
                debugHintView?.makeVisible()
                debugTextViewHelper?.start()
            } else {
                debugTextViewHelper?.stop()
                debugHintView?.makeGone()
            }
            setControllerAutoShow(false)
            setUseController(false)
            ///// dependence from sessionId
            UdpDataSource.q = mediaConnectionProvider!!()
            val sourceOptions = SourceOptions()
            sourceOptions.mode = 1
            var uri = Uri.parse(baseUriString)
            // The session goes into the URI, so a session change needs a new player.
            // updateSessionId does this through restartPlayer.
            uri = with(UriUtils) { uri.appendSsrc(sessionId) }
            // With video disabled, the audio segment is appended. The choice is fixed when the
            // player is built, which is why setVideoEnabled falls back to a restart.
            if (!videoEnabled) {
                uri = with(UriUtils) { uri.appendAudioSegment() }
            }
            mediaSource = StreamMediaSource(uri, sourceOptions, 3)
            this.player?.repeatMode = Player.REPEAT_MODE_ALL
            ///// dependence from playbackParameters
            this.player?.playbackParameters = PlaybackParameters(1f)
            startPlaybackSpeedSync()
            ///// AudioAttributes settings
            this.player?.audioAttributes = AudioAttributes.Builder().apply {
                setContentType(C.CONTENT_TYPE_MUSIC)
                setFlags(2)
            }.build()
        }
        // Reached both for a new player and for an existing one.
        player?.prepare(mediaSource)
        setMuteAudio(muted)
        updateTrackButtons()
        AppLogger.verbose { "<= initPlayer resizeMode=$resizeMode" }
    }

    fun setMuteAudio(enabled: Boolean) {
        AppLogger.warning { "${hashCode()} setMuteAudio: sessionId=$sessionId enabled=$enabled" }
        // Stored so each later prepare path re-applies the same volume to whatever player is
        // current.
        muted = enabled
        player?.volume = if (enabled) 0f else 1.0f
    }

    @Synchronized
    fun releasePlayer() {
        // The poll is disposed before release. Its takeUntil also ends it once player becomes
        // null.
        pollingSubscription?.dispose()
        debugTextViewHelper?.stop()
        player?.release()
        player = null
        AppLogger.verbose { "${hashCode()} releasePlayer sessionId=$sessionId" }
    }

    fun setVideoEnabled(enabled: Boolean) {
        AppLogger.warning { "setVideoEnabled: sessionId=$sessionId oldValue=$videoEnabled, newValue=$enabled" }
        // updateVideoRenderers has already stored the flag. A false result means no track info or
        // no video renderer, so a restart rebuilds the own player with the audio-only URI choice.
        // With a bound player, restartPlayer does nothing.
        if (!updateVideoRenderers(enabled)) {
            restartPlayer()
        }
    }

    /**
     * @param visibility можно использовать <b>View.GONE</b> или <b>View.VISIBLE</b>
     */
    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        if (visibility == View.VISIBLE) {
            // On API 23 and below, every show builds or re-prepares the own player and every hide
            // releases it. Above that, a show only builds a player when none exists, and a hide
            // keeps it.
            if (externalPlayer == null &&
                    (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M || player == null)) {
                AppLogger.warning { "${hashCode()} setVisibility($visibility): init player sessionId=$sessionId" }
                initPlayer()
                (videoSurfaceView as? SphericalSurfaceView)?.onResume()
            }
        } else {
            if (externalPlayer == null &&
                    Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
                AppLogger.warning { "${hashCode()} setVisibility($visibility): release player sessionId=$sessionId" }
                (videoSurfaceView as? SphericalSurfaceView)?.onPause()
                releasePlayer()
            }
        }
    }

    /**
     * Перезапускает собственный проигрыватель; при привязанном внешнем
     * проигрывателе ничего не делает.
     */
    fun restartPlayer() {
        if (externalPlayer == null) {
            AppLogger.warning { "${hashCode()} restartPlayer sessionId=$sessionId" }
            releasePlayer()
            initPlayer()
        }
    }

    /**
     * The container is kept even when null; the views are created only inside a non-null
     * container.
     */
    fun setDebugHint(visible: Boolean, container: LinearLayout?) {
        AppLogger.warning { "${hashCode()} setDebugHint: visible=$visible, container?.hashCode()=${container?.hashCode()}" }
        debugHintContainer = container
        debugHintContainer?.apply {
            // Views are found by tag, so repeated calls on the same container do not add
            // duplicates. debugHintView and debugButtonsLayout are assigned only when created
            // here.
            if (findViewWithTag<TextView?>("debug_hint_textview") == null) {
                val textView = TextView(this@NorvivexVideoPlayerWrapper.context).apply {
                    val lp = LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT
                    )
                    setPadding(8, 8, 8, 8)
                    tag = "debug_hint_textview"
                    layoutParams = lp
                    textSize = 10f
                    setTextColor(Color.WHITE)
                }
                debugHintView = textView
                debugHintContainer?.addView(textView)
            }

            if (findViewWithTag<LinearLayout?>("debug_hint_buttons_layuot") == null) {
                val buttonsLayout = LinearLayout(this@NorvivexVideoPlayerWrapper.context).apply {
                    tag = "debug_hint_buttons_layuot"
                    layoutParams = LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT
                    )
                }
                debugButtonsLayout = buttonsLayout
                debugHintContainer?.addView(buttonsLayout)
            }
        }
        // The debug helper is wired only when a player is built or bound. A changed flag therefore
        // restarts the own player; with a bound player, the restart does nothing.
        if (debugEnabled != visible) {
            debugEnabled = visible
            restartPlayer()
        }
    }

    /**
     * Rebuilds one disabled button per audio, video or text renderer that has tracks. Each
     * button's tag is its renderer index. The row is hidden when debug is off or no button was
     * added.
     */
    fun updateTrackButtons() {
        if (!debugEnabled) {
            debugButtonsLayout?.makeGone()
            return
        }
        if (player == null) {
            return
        }
        // Existing buttons are removed first, so the frequent calls from state changes do not pile
        // up buttons.
        debugButtonsLayout?.removeAllViews()
        if (player != null && trackSelector != null) {
            val mappedTrackInfo = trackSelector!!.currentMappedTrackInfo
            if (mappedTrackInfo != null) {
                for (i in 0 until mappedTrackInfo.rendererCount) {
                    val trackGroups = mappedTrackInfo.getTrackGroups(i)
                    if (trackGroups.length != 0) {
                        // only audio, video and text renderers get a button
                        val label = when (player!!.getRendererType(i)) {
                            C.TRACK_TYPE_AUDIO -> "Audio"
                            C.TRACK_TYPE_VIDEO -> "Video"
                            C.TRACK_TYPE_TEXT -> "Text"
                            else -> null
                        }
                        if (label != null) {
                            val button = Button(context)
                            button.text = label
                            button.tag = i
                            button.isEnabled = false
                            debugButtonsLayout?.addView(button)
                        }
                    }
                }

                // The visibility is left unchanged when the selector has no mapped track info yet.
                if ((debugButtonsLayout?.childCount ?: 0) > 0) {
                    debugButtonsLayout?.makeVisible()
                } else {
                    debugButtonsLayout?.makeGone()
                }
            }
        }
    }

    /**
     * Polls every 250 ms on the main scheduler, only while the player is in the ready state. The
     * difference player.P() minus player.O() (0 for a missing player) is mapped to a speed. For
     * example, 400 gives 1.0, 750 gives 1.17, 1500 gives 1.34 and 3000 gives 1.5. The speed is set
     * only when it differs from the current one. An error is logged and ends the poll.
     */
    private fun startPlaybackSpeedSync() {
        pollingSubscription?.dispose()
        pollingSubscription = Observable.interval(250L, TimeUnit.MILLISECONDS, MainScheduler.instance())
                .takeUntil { player == null }
                .filter { player?.playbackState == Player.STATE_READY }
                .map {
                    // the larger the gap between the two positions, the faster the playback
                    val diffTimeStrategy =
                            (player?.P() ?: 0L) - (player?.O() ?: 0L)
                    when {
                        diffTimeStrategy <= 500 -> 1.0f
                        diffTimeStrategy <= 1000 -> 1.17f
                        diffTimeStrategy <= 2000 -> 1.34f
                        else -> 1.5f
                    }
                }
                .filter { player?.playbackParameters?.speed != it }
                .observeOn(MainScheduler.instance())
                .subscribe({
                    AppLogger.verbose { "startPlaybackSpeedSync: sessionId=$sessionId playbackSpeed=$it" }
                    player?.playbackParameters = PlaybackParameters(it)
                }, {
                    AppLogger.debug { "startPlaybackSpeedSync: sessionId=$sessionId error=$it" }
                })
    }

    private inner class PlayerEventListener : Player.EventListener {

        override fun onTimelineChanged(timeline: Timeline, reason: Int) {}

        override fun onTracksChanged(trackGroups: TrackGroupArray, trackSelections: TrackSelectionArray) {
            // Each change of tracks refreshes the debug buttons before the video renderer is
            // reapplied.
            AppLogger.warning { "${hashCode()} onTracksChanged sessionId=$sessionId" }
            updateTrackButtons()
            val enabled = videoEnabled
            // Flipping the stored flag first makes the unchanged-value check in
            // updateVideoRenderers fail. The current choice is then reapplied to the renderer that
            // the new track info exposes.
            videoEnabled = !enabled
            updateVideoRenderers(enabled)
        }

        override fun onLoadingChanged(isLoading: Boolean) {}

        override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
            if (playbackState == Player.STATE_ENDED) {
                player?.V()
            }
            updateTrackButtons()
            AppLogger.verbose { "${hashCode()} onPlayerStateChanged: sessionId=$sessionId playWhenReady=$playWhenReady playbackState=$playbackState" }
        }

        override fun onRepeatModeChanged(repeatMode: Int) {}

        override fun onShuffleModeEnabledChanged(shuffleModeEnabled: Boolean) {}

        override fun onPlayerError(ex: ExoPlaybackException) {
            AppLogger.debug { "${hashCode()} onPlayerError: sessionId=$sessionId ${ex.message}" }
            AppLogger.verbose { "onPlayerError: sessionId=$sessionId error=$ex" }

            var isBehindLiveWindow = false
            // Only source errors are inspected. The whole cause chain is walked, so a
            // BehindLiveWindowException wrapped at any depth is found.
            if (ex.type == ExoPlaybackException.TYPE_SOURCE) {
                var cause: Throwable? = ex.sourceException
                while (cause != null) {
                    if (cause is BehindLiveWindowException) {
                        isBehindLiveWindow = true
                        break
                    }
                    cause = cause.cause
                }
            }
            // Falling behind the live window re-prepares and continues. Any other error only
            // refreshes the buttons and leaves the player in its error state.
            if (isBehindLiveWindow) {
                preparePlayback()
            } else {
                updateTrackButtons()
            }
        }

        override fun onPositionDiscontinuity(reason: Int) {
            AppLogger.verbose { "${hashCode()} onPositionDiscontinuity: sessionId=$sessionId reason=$reason" }
        }

        override fun onPlaybackParametersChanged(playbackParameters: PlaybackParameters) {}

        override fun onSeekProcessed() {}
    }

    override fun onVisibilityChange(visibility: Int) {
        AppLogger.warning {
            "onVisibilityChange(player controls): sessionId=$sessionId visible=${visibility == View.VISIBLE}"
        }
    }

    /**
     * An equal id does nothing. A new id is always stored, but only an own player is restarted; a
     * bound player keeps its stream.
     */
    fun updateSessionId(sessionId: Int) {
        AppLogger.warning { "updateSessionId: sessionId=$sessionId" }
        if (this.sessionId != sessionId) {
            this.sessionId = sessionId
            restartPlayer()
        }
    }

    /**
     * Detaches without releasing, since the player is owned elsewhere. Resetting sessionId to -1
     * blocks initPlayer until a new session is set.
     */
    fun unbindExternalPlayer() {
        sessionId = -1
        // Listeners are removed while player still points at the bound instance, before the fields
        // are cleared.
        player?.apply {
            removeListener(playerEventListener)
            removeAnalyticsListener(eventLogger)
            setPlayer(null)
        }
        pollingSubscription?.dispose()
        player = null
        externalPlayer = null
        trackSelector = null
        mediaSource = null
        playerEventListener = null
        eventLogger = null
        AppLogger.warning { "${hashCode()} <= unbindExternalPlayer" }
    }

    /**
     * @param enabled копируется в {@see videoEnabled}
     * @return true на успешную операцию или true при неизменном значении videoEnabled
     */
    fun updateVideoRenderers(enabled: Boolean): Boolean {
        AppLogger.warning {
            "${hashCode()} updateVideoRenderers: sessionId=$sessionId oldValue=$videoEnabled, newValue=$enabled"
        }
        // Returns true for an unchanged value before track info is checked, so true does not prove
        // a renderer was touched.
        if (videoEnabled == enabled) {
            return true
        }
        // The new value is stored before the lookup. It stays stored even when the method returns
        // false for missing track info or a missing video renderer.
        videoEnabled = enabled
        var parametersBuilder: DefaultTrackSelector.ParametersBuilder?
        val tracksInfo = trackSelector?.currentMappedTrackInfo ?: return false
        // Only the first renderer that has tracks and is of video type is switched; the method
        // returns right after it.
        for (i in 0 until tracksInfo.rendererCount) {
            if (tracksInfo.getTrackGroups(i).length != 0
                    && player?.getRendererType(i) == C.TRACK_TYPE_VIDEO) {
                parametersBuilder = trackSelector?.parameters?.buildUpon()
                parametersBuilder?.setRendererDisabled(i, !enabled)
                trackSelector?.setParameters(parametersBuilder!!.build())
                AppLogger.warning { "updateVideoRenderers: video renderer updated" }
                return true
            }
        }
        AppLogger.warning { "updateVideoRenderers: no video renderer found" }
        return false
    }

    /**
     * Must be set before initPlayer can build a player; without it, initPlayer returns early.
     */
    fun setIMediaConnectionProvider(mediaConnectionProvider: () -> SocketHandler) {
        this.mediaConnectionProvider = mediaConnectionProvider
    }

    companion object {
        /** No flag set; the adapters read it to load the class first. */
        const val ZERO_FLAG = 0
    }
}
