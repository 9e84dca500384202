// Stand-in for ExoPlayer 2 with the vendor's RTP stream extension (not served by Maven Central): turns a playback error into the message a view shows.
package com.google.android.exoplayer2.util;

import android.util.Pair;

public interface ErrorMessageProvider<T extends Throwable> {
    Pair<Integer, String> getErrorMessage(T throwable);
}
