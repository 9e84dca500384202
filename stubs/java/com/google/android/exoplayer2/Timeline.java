// Stand-in for ExoPlayer 2 with the vendor's RTP stream extension (not served by Maven Central): the media timeline a player reports.
package com.google.android.exoplayer2;

public class Timeline {
}
