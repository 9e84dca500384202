/*
 * Holds the per-stream state of an RTP session: source URI, packet queues in both directions,
 * packets per track, listeners and a single-thread worker. It reacts to player video callbacks and
 * outgoing RTCP report events. The video callbacks c and v do nothing; p() stops the transport
 * only in stage 4, and stage starts at 0.
 */
package app.rtp;

import android.net.Uri;

import com.google.android.exoplayer2.source.rtp.rtcp.RtcpPacket;
import com.google.android.exoplayer2.source.rtp.upstream.RtcpOutgoingReportSink;
import com.google.android.exoplayer2.video.VideoListener;

import media.MediaPacket;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import session.RtpSession;

public final class RtpStreamSink implements VideoListener, RtcpOutgoingReportSink.EventListener {
    public final RtpSession transport;
    public final ConcurrentLinkedQueue<MediaPacket> incomingPackets;
    public final ConcurrentLinkedQueue<MediaPacket> outgoingPackets;

    /**
     * Synchronized and insertion-ordered, so threads can share it and iteration follows the order
     * in which tracks were put.
     */
    public final Map<Integer, MediaPacket> packetsByTrack;
    public final ArrayList queue;

    public final RtpWorker worker;
    /**
     * Copy-on-write set: a listener is held at most once, and iteration sees a snapshot even if
     * listeners change meanwhile.
     */
    public final CopyOnWriteArraySet<RtpStreamListener> listeners;
    public int[] trackIds;

    
    public int state;
    public Uri sourceUri;
    
    public int stage;

    public long lastTimestampUs;

    public static final class RtpStreamConfig {
        public Uri sourceUri;
        public RtpSession transport;
    }

    public interface RtpStreamListener {
        void onReady();
    }

    public final class RtpWorker {
        public final ExecutorService executor;

        /**
         * One thread, so submitted tasks run one at a time in submission order.
         */
        public RtpWorker() {
            executor = Executors.newSingleThreadExecutor();
        }
    }

    @Override
    public final void a(RtcpPacket p1) {
        // Reads the second track id, so trackIds must hold at least two entries before any report
        // arrives; a null session then fails with NullPointerException.
        int trackId = trackIds[1];
        p1.a();
        Objects.requireNonNull(transport);
    }

    public RtpStreamSink(RtpStreamConfig config) {
        transport = config.transport;
        sourceUri = config.sourceUri;
        // Long.MIN_VALUE + 1, the value ExoPlayer uses for an unset time.
        lastTimestampUs = -9223372036854775807L;
        listeners = new CopyOnWriteArraySet<>();
        packetsByTrack = Collections.synchronizedMap(new LinkedHashMap<>());
        queue = new ArrayList();
        outgoingPackets = new ConcurrentLinkedQueue<>();
        incomingPackets = new ConcurrentLinkedQueue<>();
        stage = 0;
        worker = new RtpWorker();
        trackIds = new int[0];
    }

    // checks the lowest bit of the session flags
    public final boolean isFlagSet() {
        return (transport.flags & 1) != 0;
    }

    @Override
    public final void c(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {

    }

    @Override
    public final void p() {
        // Only stage 4 stops the session; any other stage ignores the call.
        if (stage == 4) {
            transport.stop();
        }
    }

    @Override
    public final void v(int width, int height) {
    }
}
