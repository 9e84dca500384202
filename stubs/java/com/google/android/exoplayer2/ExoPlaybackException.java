// Stand-in for ExoPlayer 2 with the vendor's RTP stream extension (not served by Maven Central): a playback failure, from the source or from a renderer.
package com.google.android.exoplayer2;

public final class ExoPlaybackException extends Exception {
    public static final int TYPE_SOURCE = 0;
    public static final int TYPE_RENDERER = 1;

    public final int type;

    public ExoPlaybackException(int type, Throwable cause) {
        super(cause);
        this.type = type;
    }

    public Exception getSourceException() {
        return type == TYPE_SOURCE ? (Exception) getCause() : null;
    }

    public Exception getRendererException() {
        return type == TYPE_RENDERER ? (Exception) getCause() : null;
    }
}
