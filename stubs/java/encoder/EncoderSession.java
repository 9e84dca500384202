/*
 * Part of the capture library stand-in (see com.norvivex.libcapture.NorvivexCapture): the video
 * encoder's session (no hardware encoder here): its configuration, the GL state and encoder that a
 * camera switch recreates, and its release.
 */
package encoder;

import com.norvivex.libcapture.CaptureConfig;

import common.MessageStore;

public class EncoderSession {
    public static class EglState {
        public boolean needsRecreate;
    }

    public static class EncoderCore {
        public CaptureConfig config;

        EncoderCore(CaptureConfig config) {
            this.config = config;
        }
    }

    public static final MessageStore log = new MessageStore("EncoderSession", 2);

    public CaptureConfig config;
    public EglState eglState = new EglState();
    public EncoderCore encoderCore;
    public boolean needsRestart;
    private boolean released;

    public EncoderSession(CaptureConfig config) {
        this.config = config;
        encoderCore = new EncoderCore(config);
    }

    public void release() {
        released = true;
        eglState = null;
        encoderCore = null;
    }

    public boolean isReleased() {
        return released;
    }
}
