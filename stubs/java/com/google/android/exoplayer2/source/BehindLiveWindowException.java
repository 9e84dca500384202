// Stand-in for ExoPlayer 2 with the vendor's RTP stream extension (not served by Maven Central): the playback fell behind a live stream's window.
package com.google.android.exoplayer2.source;

import java.io.IOException;

public final class BehindLiveWindowException extends IOException {
}
