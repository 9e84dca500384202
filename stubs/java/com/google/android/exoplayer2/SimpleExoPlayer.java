// Stand-in for ExoPlayer 2 with the vendor's RTP stream extension (not served by Maven Central): the player. It keeps its state, settings and listeners and tells the listeners of each
// change; no media is loaded, decoded or rendered here, so a prepared player stays buffering at position 0.
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.util.EventLogger;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SimpleExoPlayer implements Player {
    private final List<Player.EventListener> listeners = new CopyOnWriteArrayList<>();
    private final List<EventLogger> analyticsListeners = new CopyOnWriteArrayList<>();
    private final int[] rendererTypes;
    private MediaSource mediaSource;
    private int playbackState = STATE_IDLE;
    private boolean playWhenReady;
    private int repeatMode = REPEAT_MODE_OFF;
    private PlaybackParameters playbackParameters = new PlaybackParameters(1f);
    private AudioAttributes audioAttributes;
    private float volume = 1f;
    private long currentPositionMs;
    private long bufferedPositionMs;

    SimpleExoPlayer(DefaultRenderersFactory renderersFactory) {
        this.rendererTypes = renderersFactory.rendererTypes.clone();
    }

    public void addListener(Player.EventListener listener) {
        if (listener != null) listeners.add(listener);
    }

    public void removeListener(Player.EventListener listener) {
        listeners.remove(listener);
    }

    public void addAnalyticsListener(EventLogger listener) {
        if (listener != null) analyticsListeners.add(listener);
    }

    public void removeAnalyticsListener(EventLogger listener) {
        analyticsListeners.remove(listener);
    }

    /** Starts loading the source: the player is buffering until media arrives. */
    public void prepare(MediaSource source) {
        mediaSource = source;
        currentPositionMs = 0;
        bufferedPositionMs = 0;
        setState(source == null ? STATE_IDLE : STATE_BUFFERING);
    }

    /** Prepares the last source again from its start (the retry after the end of the stream). */
    public void V() {
        prepare(mediaSource);
    }

    /** Releases the player: it goes idle and keeps no source or listeners. */
    public void release() {
        mediaSource = null;
        setState(STATE_IDLE);
        listeners.clear();
        analyticsListeners.clear();
    }

    /** Stops playback: the player goes idle; the source and listeners stay, so prepare() can start it again. */
    public void stop() {
        setState(STATE_IDLE);
    }

    /** The same as release(), under the short name the call items use. */
    public void T() {
        release();
    }

    /** The position up to which media is buffered, in ms. */
    public long P() {
        return bufferedPositionMs;
    }

    /** The playback position, in ms. */
    public long O() {
        return currentPositionMs;
    }

    @Override
    public int getPlaybackState() {
        return playbackState;
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        if (this.playWhenReady == playWhenReady) return;
        this.playWhenReady = playWhenReady;
        for (Player.EventListener l : listeners) l.onPlayerStateChanged(playWhenReady, playbackState);
    }

    public int getRepeatMode() {
        return repeatMode;
    }

    public void setRepeatMode(int repeatMode) {
        if (this.repeatMode == repeatMode) return;
        this.repeatMode = repeatMode;
        for (Player.EventListener l : listeners) l.onRepeatModeChanged(repeatMode);
    }

    public PlaybackParameters getPlaybackParameters() {
        return playbackParameters;
    }

    public void setPlaybackParameters(PlaybackParameters parameters) {
        PlaybackParameters next = parameters == null ? new PlaybackParameters(1f) : parameters;
        if (next.equals(playbackParameters)) return;
        playbackParameters = next;
        for (Player.EventListener l : listeners) l.onPlaybackParametersChanged(next);
    }

    public AudioAttributes getAudioAttributes() {
        return audioAttributes;
    }

    public void setAudioAttributes(AudioAttributes audioAttributes) {
        this.audioAttributes = audioAttributes;
    }

    public float getVolume() {
        return volume;
    }

    public void setVolume(float volume) {
        this.volume = Math.max(0f, Math.min(1f, volume));
    }

    public int getRendererType(int index) {
        return rendererTypes[index];
    }

    private void setState(int state) {
        if (playbackState == state) return;
        playbackState = state;
        for (Player.EventListener l : listeners) l.onPlayerStateChanged(playWhenReady, state);
        for (EventLogger l : analyticsListeners) l.log("state " + state + (playWhenReady ? " playing" : " paused"));
    }
}
