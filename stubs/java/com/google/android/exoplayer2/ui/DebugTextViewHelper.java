// Stand-in for ExoPlayer 2 with the vendor's RTP stream extension (not served by Maven Central): writes a player's state into a text view while started.
package com.google.android.exoplayer2.ui;

import android.widget.TextView;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;

public class DebugTextViewHelper implements Player.EventListener {
    private final SimpleExoPlayer player;
    private final TextView textView;
    private boolean started;

    public DebugTextViewHelper(SimpleExoPlayer player, TextView textView) {
        this.player = player;
        this.textView = textView;
    }

    public void start() {
        if (started || player == null) return;
        started = true;
        player.addListener(this);
        update();
    }

    public void stop() {
        if (!started) return;
        started = false;
        player.removeListener(this);
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        update();
    }

    private void update() {
        if (textView != null) {
            textView.setText("playWhenReady:" + player.getPlayWhenReady() + " playbackState:"
                    + player.getPlaybackState() + " speed:" + player.getPlaybackParameters().speed);
        }
    }
}
