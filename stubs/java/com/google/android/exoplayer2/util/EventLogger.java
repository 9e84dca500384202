// Stand-in for ExoPlayer 2 with the vendor's RTP stream extension (not served by Maven Central): logs a player's events to Android's log.
package com.google.android.exoplayer2.util;

import android.util.Log;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;

public class EventLogger {
    private final DefaultTrackSelector trackSelector;

    public EventLogger(DefaultTrackSelector trackSelector) {
        this.trackSelector = trackSelector;
    }

    public void log(String event) {
        Log.d("EventLogger", event);
    }
}
