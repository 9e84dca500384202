/*
 * Holds an RTP stream's payload type, transport and payload format, built through RtpSpecBuilder.
 * The builder's build() checks the fields before passing itself to the constructor.
 */
package app.rtp;

import com.google.android.exoplayer2.source.rtp.format.RtpPayloadFormat;

import rtsp.Transport;

public final class RtpSpec {
    public final int payloadType;
    public Transport transport;

    public final RtpPayloadFormat format;

    public static final class RtpSpecBuilder {
        public Transport transport;

        public RtpPayloadFormat format;
        public final int payloadType;

        
        /**
         * Only the payload type is fixed here; transport and format are set directly on the public
         * fields before build().
         */
        public RtpSpecBuilder(int payloadType) {
            this.payloadType = payloadType;
        }


        public final RtpSpec build() {
            if (transport == null) {
                throw new IllegalStateException("transport is null");
            }
            // the AVP profile needs a payload format
            if ("AVP".equals(transport.profile) && format == null) {
                throw new IllegalStateException("format is null");
            }
            return new RtpSpec(this);
        }
    }

    /**
     * Copies the builder's fields without checks; the checks run only when construction goes
     * through build().
     */
    public RtpSpec(RtpSpecBuilder builder) {
        payloadType = builder.payloadType;
        transport = builder.transport;
        format = builder.format;
    }
}
