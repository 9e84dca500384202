// Stand-in for ExoPlayer 2 with the vendor's RTP stream extension (not served by Maven Central): the UDP data source; the vendor's build reads the stream through a shared socket handler.
package com.google.android.exoplayer2.upstream;

import app.connection2.SocketHandler;

public final class UdpDataSource {
    /** The socket handler every UDP source reads and sends through (set by whoever starts a stream). */
    public static SocketHandler q;

    private UdpDataSource() {
    }
}
