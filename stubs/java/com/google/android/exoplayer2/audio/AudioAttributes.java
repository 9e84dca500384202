// Stand-in for ExoPlayer 2 with the vendor's RTP stream extension (not served by Maven Central): the audio attributes a player plays with.
package com.google.android.exoplayer2.audio;

public final class AudioAttributes {
    public final int contentType;
    public final int flags;

    private AudioAttributes(int contentType, int flags) {
        this.contentType = contentType;
        this.flags = flags;
    }

    public static final class Builder {
        private int contentType;
        private int flags;

        public Builder setContentType(int contentType) {
            this.contentType = contentType;
            return this;
        }

        public Builder setFlags(int flags) {
            this.flags = flags;
            return this;
        }

        public AudioAttributes build() {
            return new AudioAttributes(contentType, flags);
        }
    }
}
