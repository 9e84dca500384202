// Stand-in for ExoPlayer 2 with the vendor's RTP stream extension (not served by Maven Central): the codec renderer's decoder failure.
package com.google.android.exoplayer2.mediacodec;

public abstract class MediaCodecRenderer {
    /** A decoder for the format could not be found or started. */
    public static class DecoderInitializationException extends Exception {
        public final String mimeType;
        public final boolean secureDecoderRequired;
        public final String decoderName;

        public DecoderInitializationException(String mimeType, boolean secureDecoderRequired, String decoderName,
                Throwable cause) {
            super("Decoder init failed: " + decoderName + ", " + mimeType, cause);
            this.mimeType = mimeType;
            this.secureDecoderRequired = secureDecoderRequired;
            this.decoderName = decoderName;
        }
    }
}
