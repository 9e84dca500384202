package app.connection2;

import app.audio.AudioFrame;
import app.audio.AudioInput2;

/**
 * Lifecycle, TCP and UDP input handling, and ping and audio control for one connection session.
 */
public interface Session {
    void open();

    void close();

    void applyForceTcp();

    void interruptAudioOutput();

    void forcePingPriority();

    void processTcp(short code, byte[] bytes);

    void processUdp(byte[] data);

    void stop();

    long getLastPingTime();

    void startAudioOutputThread(AudioInput2 audioInput2, AudioFrame audioFrame);
}
