/*
 * Keeps one client session with a server over a TLS TCP stream and a UDP socket, plus an optional
 * second UDP socket on a separate priority audio port. handleProtocol starts a TCP reader and a
 * UDP reader, then waits on stateLock. It ends the session when a reader stops, when disconnect is
 * called, or when TCP has been silent for twice the ping interval, and it starts or stops a
 * priority audio reader as pings arrive or lapse. Incoming TCP frames are a two-byte type, a
 * four-byte length and a body, while incoming datagrams are decrypted against the rolling nonce in
 * CryptState and passed to the Session listener. Outgoing UDP goes to the priority socket or the
 * main UDP socket, or is tunnelled as a type 1 TCP frame when UDP is disabled. No method here
 * assigns tcpInput, tcpOutput or tcpSocket, so they must be set before handleProtocol runs.
 */
package app.connection2;

import android.os.SystemClock;

import androidx.annotation.Nullable;

import com.google.protobuf.MessageLite;
import com.norvivex.flex.DeviceState;
import com.norvivex.flex.FlexConfig;
import com.norvivex.flex.NorvivexProto;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.Socket;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.Arrays;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

import okhttp3.TlsVersion;

import org.spongycastle.crypto.InvalidCipherTextException;

import connection.CryptState;
import app.core.PasswordHasher;
import app.core.TrafficStatsRecorder;
import crypto.KeyParameters;
import connection2.ResultHandler;
import app.log.AppLogger;
import app.log.CrashLog;
import connection.ConnectionListener;
import net.SocketConnector;
import app.security.TlsSocketFactory;
import app.security.TlsUtils;

public final class ServerConnection implements Runnable, SocketHandler {

    /**
     * Tag shared by every log line in the connection, the readers and the priority audio paths, so
     * one filter captures all of them.
     */
    public static final String LOG_TAG = ServerConnection.class.getSimpleName() + " ReconnectLoop";

    /**
     * Shared exception instances: TcpReader throws VERSION_MISMATCH when the server and client
     * major versions differ by more than one, and handleProtocol reports CONNECTION_LOST when its
     * loop ends with no error recorded by TcpReader.
     */
    public static final RuntimeException ENCRYPTION_MISMATCH = new RuntimeException("encryption mismatch");
    public static final RuntimeException VERSION_MISMATCH = new RuntimeException("server version mismatch");
    public static final Exception CONNECTION_LOST = new Exception("connection lost");

    /**
     * Framed TCP streams. TcpReader reads tcpInput, and both send methods write a whole type,
     * length and body frame while holding the tcpOutput monitor, so frames from different threads
     * never interleave.
     */
    public DataInputStream tcpInput;
    public DataOutputStream tcpOutput;

    public SSLSocket tcpSocket;
    /**
     * Main datagram socket, connected by openUdpSocket to the same port number as TCP.
     */
    public DatagramSocket udpSocket;
    /**
     * Second datagram socket connected to udpPort, opened on demand by PriorityAudioReader and
     * closed and cleared by handleProtocol when the session ends.
     */
    public DatagramSocket priorityAudioSocket;

    /**
     * Every write of disconnected happens under this lock, and handleProtocol waits on it, so a
     * notifyAll from disconnect or startPriorityAudio wakes that loop before its timeout.
     */
    public final Object stateLock = new Object();
    /**
     * Notified by disconnect to wake any loop waiting on it.
     */
    public final Object readerLock = new Object();

    public final String host;
    public final int port;
    /**
     * Copied from priorityAudioPriorityPort options at construction. Zero means no priority audio:
     * hasUdpPort returns false and every priority path is skipped.
     */
    public int udpPort;
    /**
     * Size of each datagram receive buffer. DatagramSocket.receive discards any bytes of a larger
     * packet that do not fit.
     */
    public final int bufferSize;

    public Session listener;
    public InetAddress serverAddress;
    public final ConnectionListener callback;
    public final LocalSocketManager socketPool;

    /**
     * These two flags and forceTcp combine in isUdpDisabled. Change them only through the setters,
     * so that a flip in overall UDP availability reaches listener.open().
     */
    public boolean canSendUdp = true;
    public boolean canReceiveUdp = true;

    /**
     * Wall-clock milliseconds from System.currentTimeMillis, unlike the priority audio timestamps,
     * which use SystemClock.elapsedRealtime. Never subtract one kind from the other.
     */
    public long lastUdpTime = 0;
    public final TrafficStatsRecorder trafficMonitor;
    public DeviceState settings;
    public CryptState cipherState;
    public boolean forceTcp = false;

    public NorvivexConnectionOptions config;

    public final Object priorityAudioLock = new Object();
    public boolean priorityAudioStarted = false;
    /**
     * elapsedRealtime of the most recent startPriorityAudio call. It drives isPriorityAudioActive
     * and the rule in handleProtocol that stops the priority reader.
     */
    public long lastPriorityAudioPing = 0;
    /**
     * elapsedRealtime of the last type 1 packet received on the priority socket. sendUdpMessage
     * checks it before sending type 4 on that socket.
     */
    public long lastPriorityAudioReceived = 0;

    /**
     * Volatile so reader threads see the flag without taking stateLock. It only ever goes from
     * false to true.
     */
    public volatile boolean disconnected = false;
    public Exception lastError;

    /**
     * Only stores collaborators and opens no socket. A priorityAudioPort of 0 in the options
     * disables priority audio for this instance.
     */
    public ServerConnection(ConnectionListener callback, String host, int port, int bufferSize, ServiceLocator serviceLocator, DeviceState deviceState, NorvivexConnectionOptions connectionOptions) {
        this.callback = callback;
        this.host = host;
        this.port = port;
        this.bufferSize = bufferSize;
        this.cipherState = null;

        this.trafficMonitor = serviceLocator.getNetworkMonitor();
        this.socketPool = new LocalSocketManager();
        this.settings = deviceState;
        this.config = connectionOptions;
        this.udpPort = config.priorityAudioPort;
    }

    /**
     * Thread entry point. It runs the session loop, then in finally marks the connection
     * disconnected under stateLock. The error, or null after a normal return, is reported only
     * when no other path has already disconnected. Finally it closes the TCP, UDP and pooled
     * sockets. Runtime exceptions from handleProtocol are not caught here, but the finally block
     * still runs for them.
     */
    @Override
    public void run() {
        Exception lastError = null;
        try {
            handleProtocol();
        } catch (IOException | InterruptedException io) {
            CrashLog.debugSentry(LOG_TAG, "NorvivexConnection handleProtocol exception->" + io.getMessage());
            io.printStackTrace();
            lastError = io;
        } finally {
            synchronized (stateLock) {
                if (!disconnected) {
                    disconnected = true;
                    callback.reportError(lastError);
                }
            }

            closeSockets();
        }

    }

    @Override
    public void notifyDisconnect() {
        if (listener != null) {
            listener.close();
        }
    }

    /**
     * UDP counts as disabled when any one of forceTcp, a failed send or a failed receive holds.
     * sendUdpMessage then tunnels messages over TCP unless a ping is forced.
     */
    @Override
    public boolean isUdpDisabled() {
        return forceTcp || !canSendUdp || !canReceiveUdp;
    }

    /**
     * Each setter takes isUdpDisabled before and after the change and calls listener.open() only
     * when the combined state flips. For example, with canSendUdp already false, setting
     * canReceiveUdp false leaves UDP disabled and calls nothing.
     */
    public void setCanReceiveUdp(boolean value) {
        boolean oldState = isUdpDisabled();
        canReceiveUdp = value;

        if (oldState != isUdpDisabled() && listener != null) {
            CrashLog.warning(LOG_TAG, "=>setCanReceiveUdp forceTcp=" + forceTcp + " canSendUdp=" + canSendUdp + " canReceiveUdp=" + canReceiveUdp);
            listener.open();
        }
    }

    public void setCanSendUdp(boolean value) {
        boolean oldState = isUdpDisabled();
        canSendUdp = value;

        if (oldState != isUdpDisabled() && listener != null) {
            CrashLog.warning(LOG_TAG, "=>setCanSendUdp forceTcp=" + forceTcp + " canSendUdp=" + canSendUdp + " canReceiveUdp=" + canReceiveUdp);
            listener.open();
        }
    }

    /**
     * Same flip rule as the two setters above, applied to the forceTcp override.
     */
    public void setForceTcp(boolean value) {
        boolean oldState = isUdpDisabled();
        forceTcp = value;

        if (oldState != isUdpDisabled() && listener != null) {
            CrashLog.warning(LOG_TAG, "=>setForceTcp forceTcp=" + forceTcp + " canSendUdp=" + canSendUdp + " canReceiveUdp=" + canReceiveUdp);
            listener.open();
        }
    }

    /**
     * Does nothing when the value already matches. Turning the override on goes through
     * setForceTcp, while turning it off is delegated to listener.applyForceTcp() and does not
     * clear forceTcp here.
     */
    @Override
    public void setTemporaryForceTcp(boolean value) {
        CrashLog.debug(LOG_TAG, "setTemporaryForceTcp: oldValue: " + forceTcp + ", newValue: "+value);
        if (forceTcp != value) {
            if (value) {
                setForceTcp(true);
            } else {
                listener.applyForceTcp();
            }
        }
    }

    /**
     * Called whenever a type 4 packet is sent or received. It stamps the ping time and, if the
     * priority socket is not live, wakes handleProtocol through stateLock so that loop can start
     * PriorityAudioReader. It also forces a priority ping when the previous call is older than the
     * ping timeout.
     */
    public void startPriorityAudio() {
        if (!hasUdpPort()) return;

        // delta is taken against the previous call before the timestamp is overwritten. On the
        // first call lastPriorityAudioPing is 0, so delta is the whole uptime and a ping is
        // forced.
        long delta = (SystemClock.elapsedRealtime() - lastPriorityAudioPing);
        lastPriorityAudioPing = SystemClock.elapsedRealtime();

        if (!isPriorityAudioStarted()) {
            CrashLog.verbose(LOG_TAG, "PRIORITY_AUDIO startPriorityAudio !isPriorityAudioStarted delta=" + delta);
            synchronized (stateLock) {
                stateLock.notifyAll();
            }
        }

        if (Math.abs(delta) > config.priorityAudioPingTimeoutMs) {
            CrashLog.verbose(LOG_TAG, "PRIORITY_AUDIO startPriorityAudio forcePing delta=" + delta);
            if (listener != null) listener.forcePingPriority();
        }
    }

    public boolean hasUdpPort() {
        return udpPort != 0;
    }

    /**
     * Started means the reader has set its flag and the priority socket exists, is open and is
     * connected. The field is read once into s so it cannot turn null between the checks.
     */
    public boolean isPriorityAudioStarted() {
        boolean result = false;
        DatagramSocket s = priorityAudioSocket;
        if (hasUdpPort() && priorityAudioStarted && s != null) {
            result = !s.isClosed() && s.isConnected();
        }

        return result;
    }

    /**
     * Active while the last startPriorityAudio call lies within the ping timeout, which is
     * shortened by five seconds when it exceeds five seconds. A 20000 ms timeout gives a 15000 ms
     * window, and a 4000 ms timeout stays at 4000 ms.
     */
    public boolean isPriorityAudioActive() {
        if (!hasUdpPort()) return false;

        long delta = (SystemClock.elapsedRealtime() - lastPriorityAudioPing);

        long pingTimeout = config.priorityAudioPingTimeoutMs;

        if (pingTimeout > 5 * 1000) {
            pingTimeout -= 5 * 1000;
        }

        return Math.abs(delta) < pingTimeout;
    }

    /**
     * Returns 15000 ms when there is no listener, otherwise the listener's getLastPingTime value.
     * handleProtocol doubles this for its inactivity deadline.
     */
    public long getPingInterval() {
        long pingInterval = 15 * 1000;

        final Session listenerInstance = listener;
        if (listenerInstance != null) {
            pingInterval = listenerInstance.getLastPingTime();
        }

        return pingInterval;
    }

    /**
     * Stores the new socket in the connection's priorityAudioSocket field and also returns it.
     * When udpPort is 0 it returns null and leaves the field untouched. serverAddress must already
     * be resolved before this is called.
     */
    public static DatagramSocket openPriorityAudioSocket(ServerConnection norvivexConnection) throws SocketException {
        DatagramSocket result = null;

        if (norvivexConnection.hasUdpPort()) {
            // open a priority audio "udp" socket
            norvivexConnection.priorityAudioSocket = new DatagramSocket();
            norvivexConnection.priorityAudioSocket.setReuseAddress(true);
            // The 100 ms read timeout makes PriorityAudioReader.step return regularly through
            // SocketTimeoutException instead of blocking forever.
            norvivexConnection.priorityAudioSocket.setSoTimeout(100);
            norvivexConnection.priorityAudioSocket.connect(norvivexConnection.serverAddress, norvivexConnection.udpPort);
            final boolean canReuseAddress = norvivexConnection.priorityAudioSocket.getReuseAddress();
            final int readTimeout = norvivexConnection.priorityAudioSocket.getSoTimeout();
            // Buffer sizes are read only for the log line, and a failed query leaves 0.
            int sendSocketBufferSize = 0;
            int receiveSocketBufferSize = 0;

            try {
                sendSocketBufferSize = norvivexConnection.priorityAudioSocket.getSendBufferSize();
            } catch (SocketException e) {
                e.printStackTrace();
            }


            try {
                receiveSocketBufferSize = norvivexConnection.priorityAudioSocket.getReceiveBufferSize();
            } catch (SocketException e) {
                e.printStackTrace();
            }

            FlexConfig.INSTANCE.logMessage(norvivexConnection, "PRIORITY_AUDIO UDP Socket opened hostAddress=" +
                    norvivexConnection.serverAddress + " port=" + norvivexConnection.udpPort + " " + "udpLocalPort=" + norvivexConnection.priorityAudioSocket.getLocalPort() + " " + "canReuse=" +
                    canReuseAddress + " udpSocket.getSendBufferSize()=" + sendSocketBufferSize + " udpSocket.getReceiveBufferSize()=" +
                    receiveSocketBufferSize + " readTimeout=" + readTimeout);

            result = norvivexConnection.priorityAudioSocket;
        }

        return result;
    }

    /**
     * Builds a TLS socket to serverAddress:port with a single protocol enabled: TLS 1.2 when
     * settings.isTlsEnabled(), otherwise TLS 1.0. The handshake completes here, so the returned
     * socket is ready for streams. The result is returned only and is not stored in tcpSocket.
     */
    public Socket openTcpSocket() throws IOException {

        SSLSocketFactory sf = TlsUtils.createSocketFactory(host);

        TlsSocketFactory tlssf = new TlsSocketFactory(sf);

        SSLSocket socket = (SSLSocket) tlssf.createSocket(serverAddress, port);

        try {
            if(settings.isTlsEnabled()){
                socket.setEnabledProtocols(new String[]{TlsVersion.TLS_1_2.javaName()});
            }else{
                socket.setEnabledProtocols(new String[]{TlsVersion.TLS_1_0.javaName()});
            }

            socket.setUseClientMode(true);
            socket.setKeepAlive(true);
            socket.setTcpNoDelay(true);
            // This timeout bounds each blocking read that TcpReader makes on this socket.
            socket.setSoTimeout((int) (config.socketReadTimeoutMs));
            socket.startHandshake();

        } catch (IOException e) {
            // On any setup or handshake failure the socket is closed before the exception is
            // rethrown, so the caller never receives a half-open socket.
            CrashLog.debug(LOG_TAG, "NorvivexConnection connectTcp e=" + e);
            if (!socket.isClosed()) {
                socket.close();
            }
            throw e;
        }

        return socket;
    }

    /**
     * Stores the socket in udpSocket and connects it to the TCP port number on serverAddress. No
     * read timeout is set, so UdpReader's receive blocks until a packet arrives or the socket is
     * closed.
     */
    public DatagramSocket openUdpSocket() throws SocketException {
        udpSocket = new DatagramSocket();
        udpSocket.setReuseAddress(true);
        udpSocket.connect(serverAddress, port);
        boolean canReuseAddress = udpSocket.getReuseAddress();
        int sendSocketBufferSize = 0;
        int receiveSocketBufferSize = 0;

        try {
            sendSocketBufferSize = udpSocket.getSendBufferSize();
        } catch (SocketException e) {
            e.printStackTrace();
        }

        try {
            receiveSocketBufferSize = udpSocket.getReceiveBufferSize();
        } catch (SocketException e) {
            e.printStackTrace();
        }

        // Starts the UDP receive clock at open time, so the forced-ping check in sendUdpMessage
        // measures from this moment.
        lastUdpTime = System.currentTimeMillis();

        final StringBuilder sb = new StringBuilder("UDP Socket opened hostAddress=" +
                serverAddress + " port=" + port + " " + "udpLocalPort=" + udpSocket.getLocalPort() + " " + "canReuse=" +
                canReuseAddress + " udpSocket.getSendBufferSize()=" + sendSocketBufferSize + " udpSocket.getReceiveBufferSize()=" + receiveSocketBufferSize);

        FlexConfig.INSTANCE.logMessage(this, sb.toString());
        return udpSocket;
    }

    /**
     * A plain send with no forced ping, so it falls back to TCP while UDP is disabled.
     */
    @Override
    public void sendUdp(byte[] bytes, int length) {
        sendUdpMessage(bytes, length, false, false);
    }

    /**
     * Teardown that runs at most once. The first call flips disconnected under stateLock, wakes
     * readerLock waiters, closes the sockets and the pool, reports a null error and notifies
     * stateLock, so handleProtocol exits at once instead of waiting out its deadline. Every later
     * call returns immediately.
     */
    public void disconnect() {
        synchronized (stateLock) {
            if (disconnected) {
                return;
            }

            FlexConfig.INSTANCE.logMessage(this, "disconnect()");

            disconnected = true;

            // Wake up any loops waiting on the reader lock.
            synchronized (readerLock) {
                // readerLock is taken while stateLock is held. Code that holds readerLock must
                // never then wait for stateLock, or the two threads can deadlock.
                readerLock.notifyAll();
            }

            // Close both sockets
            try {
                if (tcpSocket != null) {
                    // Closing the TCP socket makes TcpReader's blocked read throw, which ends that
                    // reader.
                    tcpSocket.close();
                }
            } catch (final IOException e) {
                FlexConfig.INSTANCE.logError(this, "Error disconnecting TCP socket", e);
            }

            if (udpSocket != null) {
                udpSocket.close();
            }

            socketPool.closeAll();

            callback.reportError(null);
            stateLock.notifyAll();
        }
    }

    /**
     * Returns at once if already disconnected. The readers run on their own threads while this
     * thread supervises them, and on exit it stops the readers and releases the priority socket.
     */
    public void handleProtocol() throws IOException, InterruptedException {
        if (disconnected) {
            return;
        }

        // Start the read thread
        TcpReader tcpReader = new TcpReader(stateLock);
        UdpReader udpReader = new UdpReader(stateLock);

        ReconnectLoop socketReaderPriorityAudio = null;

        tcpReader.start();
        udpReader.start();

        synchronized (stateLock) {

            // The deadline is twice the ping interval, so 15000 ms gives 30000 ms. The loop also
            // exits when TCP has been silent for that long.
            long priorityAudioPingDeadline = getPingInterval() * 2;

            while (!disconnected && tcpReader.isRunning() && udpReader.isRunning()) {
                // lastActivity is refreshed by TcpReader after each chunk it reads.
                long delta = SystemClock.elapsedRealtime() - tcpReader.lastActivity;
                if (delta >= priorityAudioPingDeadline) {
                    break;
                }

                // wait releases stateLock. It returns early on notifyAll from disconnect or
                // startPriorityAudio, otherwise after the deadline, and the interval is recomputed
                // on each pass.
                stateLock.wait(priorityAudioPingDeadline);
                priorityAudioPingDeadline = getPingInterval() * 2;

                if (!disconnected) {

                    // should we start PriorityAudio?
                    if (isPriorityAudioActive()) {
                        // A stopped reader is replaced by a new PriorityAudioReader rather than
                        // restarted.
                        if (socketReaderPriorityAudio == null || !socketReaderPriorityAudio.isRunning()) {
                            CrashLog.debug(LOG_TAG, "PRIORITY_AUDIO socketReaderLifecycle start");
                            socketReaderPriorityAudio = new PriorityAudioReader(priorityAudioLock);
                            socketReaderPriorityAudio.start();
                        }
                    }

                    //stop priority audio?
                    boolean stop = (Math.abs(SystemClock.elapsedRealtime() - lastPriorityAudioPing) > 3 * config.priorityAudioPingTimeoutMs / 2);
                    // The reader is stopped once no ping has been stamped for 1.5 times the
                    // timeout, so 30000 ms for a 20000 ms timeout. Between the end of the active
                    // window and this point it keeps running without forcing pings.
                    if (stop && socketReaderPriorityAudio != null && socketReaderPriorityAudio.isRunning()) {
                        CrashLog.debug(LOG_TAG, "PRIORITY_AUDIO socketReaderLifecycle stop delta=" + (SystemClock.elapsedRealtime() - lastPriorityAudioPing) + " pingInterval=" + getPingInterval() + " priorityAudioPingTimeout=" + config.priorityAudioPingTimeoutMs + " stop after (1.5 * audio_ping_timeout)");
                        socketReaderPriorityAudio.stop();
                    }
                }
            }

            // When the loop ended because a reader stopped or TCP went silent, and not through
            // disconnect, this thread claims the disconnect and reports TcpReader's last error, or
            // CONNECTION_LOST if there is none.
            if (!disconnected) {
                disconnected = true;

                long deltaLastReceived = (SystemClock.elapsedRealtime() - tcpReader.lastActivity);

                CrashLog.debug(LOG_TAG, "NorvivexConnection socketReaderLifecycle disconnecting=" + disconnected +
                        " deltaLastReceived=" + deltaLastReceived +
                        " pingTimeoutMs=" + priorityAudioPingDeadline);

                Exception lastError = tcpReader.lastError;
                if (lastError == null) {
                    lastError = CONNECTION_LOST;
                }

                callback.reportError(lastError);
            }
        }

        // Each reader's stop closes its socket, which unblocks that reader's thread. The priority
        // socket is closed and cleared only when a priority reader was created, so the next
        // session opens a fresh one.
        tcpReader.stop();
        udpReader.stop();

        if (socketReaderPriorityAudio != null) {
            if (socketReaderPriorityAudio.isRunning()) {
                socketReaderPriorityAudio.stop();
            }

            CrashLog.debug(LOG_TAG, "PRIORITY_AUDIO UDP release, close socket");
            DatagramSocket s = priorityAudioSocket;
            if (s != null) {
                s.close();
                priorityAudioSocket = null;
            }
        }

    }

    public void closeSockets() {
        // Unlike disconnect, this closes only sockets that report they are connected, but it
        // always closes the pool.
        if (tcpSocket != null && tcpSocket.isConnected()) {
            try {
                tcpSocket.close();
            } catch (IOException ioException) {
                FlexConfig.INSTANCE.logError(this, "IO error while closing the tcp socket", ioException);
            }
        }

        if (udpSocket != null && udpSocket.isConnected()) {
            udpSocket.close();
        }

        socketPool.closeAll();
    }

    /**
     * Handles the read part of the TCP protocol.
     */
    public final class TcpReader extends ReconnectLoop {
        /**
         * Reused for consecutive frames of the same length and reallocated otherwise. Any array
         * passed to processTcp may therefore be overwritten by the next frame of equal size.
         */
        public byte[] buffer = null;

        public TcpReader(Object stateLock) {
            super(stateLock, "TcpReader");
        }

        @Override
        public boolean isRunning() {
            return !disconnected && super.isRunning();
        }

        @Override
        public void step() throws IOException {
            // DataInputStream reads the type and length big-endian. Traffic is counted from the
            // header before the body arrives.
            final short type = tcpInput.readShort();
            final int length = tcpInput.readInt();

            trafficMonitor.recordTraffic(0, length + TCP_MESSAGE_OVERHEAD + IP_TCP_HEADER_SIZE, true, "");

            if (buffer == null || buffer.length != length) {
                buffer = new byte[length];
            }

            // The body is read in chunks of at most 512 bytes, so 1300 bytes read fully arrives as
            // 512, 512 and 276. A short read just advances i, and end of stream mid-body throws
            // EOFException, ending the reader. Zero-length frames skip the loop and do not refresh
            // lastActivity.
            if (buffer.length != 0) {
                for (int i = 0; i < buffer.length; ) {

                    int len;
                    if (i + 512 <= buffer.length) {
                        len = 512;
                    } else {
                        len = buffer.length - i;
                    }

                    int read = tcpInput.read(buffer, i, len);
                    if (read == -1) {
                        CrashLog.debugSentry(LOG_TAG, "<=readFully error -1, len=" + len);
                        throw new EOFException();
                    }

                    i += read;
                    lastActivity = SystemClock.elapsedRealtime();
                }
            }

            final MessageType[] types = MessageType.values();
            // The message type name is looked up only for logging. Negative or out-of-range types
            // are logged as the raw number.
            final Object process = (type >= 0 && type < types.length) ? types[type] : type;
            CrashLog.info(LOG_TAG, "process=" + process + " length=" + length);

            // Type 0 carries the server Version, whose bits above 16 are compared with the
            // client's major version. A gap above one, such as server 5 against client 3, throws
            // VERSION_MISMATCH. versionSubject then receives whether version shifted right by 8
            // exceeds 1284.
            if (type == 0) {
                NorvivexProto.Version protoVersion = NorvivexProto.Version.parseFrom(buffer);
                final int seV = protoVersion.getVersion() >> 16;
                final int client = settings.getMajorVersion();
                CrashLog.info("TcpSocketReader", String.format("seV=%d, client=%d", seV, client));

                int versionDiff = Math.abs(seV - client);
                if (versionDiff > 1) {
                    throw VERSION_MISMATCH;
                }
                PasswordHasher.versionSubject.onNext(protoVersion.getVersion() >> 8 > 1284);
            }

            // The version frame and every other frame go to the listener. The field is read once
            // so it cannot become null between the check and the call.
            final Session listenerInstance = listener;
            if (listenerInstance != null) {
                listenerInstance.processTcp(type, buffer);
            }
        }

        @Override
        public void stop() {
            try {
                Socket s = tcpSocket;
                if (s != null) s.close();
            } catch (final IOException e) {
                FlexConfig.INSTANCE.logError(this, "Error when closing tcp socket", e);
            }

            super.stop();
        }
    }

    /**
     * Handles the UDP part of the protocol.
     */
    public final class UdpReader extends ReconnectLoop {
        public final DatagramPacket packet;

        public UdpReader(Object stateLock) {
            super(stateLock, "UdpReader");
            packet = new DatagramPacket(new byte[bufferSize], bufferSize);
        }

        @Override
        public boolean isRunning() {
            return !disconnected && super.isRunning();
        }

        @Override
        public void step() {
            packet.setLength(packet.getData().length);
            try {
                udpSocket.receive(packet);
            } catch (Exception e) {
                CrashLog.warning(LOG_TAG, "UDP process ignore e=" + e.getMessage());
                setCanReceiveUdp(false);
                return;
            }

            setCanReceiveUdp(true);

            handleReceivedPacket(packet.getData(), packet.getLength(), false);
        }

        @Override
        public void stop() {
            final DatagramSocket s = udpSocket;
            if (s != null) {
                s.close();
            }
            socketPool.closeAll();

            super.stop();
        }
    }

    /**
     * Reads the priority audio socket on its own thread. While pings are active it forces a few
     * priority pings, and it passes each datagram to handleReceivedPacket flagged as priority
     * traffic.
     */
    public final class PriorityAudioReader extends ReconnectLoop {
        public final DatagramPacket packet;
        /**
         * Counts forced pings over the whole life of this reader instance, and at most three are
         * ever sent.
         */
        public int pingAttempts = 0;
        public long lastPingSent = 0;

        public PriorityAudioReader(Object stateLock) {
            super(stateLock, "UdpSocketReaderPriorityAudio");
            packet = new DatagramPacket(new byte[bufferSize], bufferSize);
            pingAttempts = 0;
            lastPingSent = 0;

            CrashLog.debug(LOG_TAG, "PRIORITY_AUDIO UDP start");

            // A failure to open is only printed and leaves the socket null, which step handles by
            // sleeping. priorityAudioStarted is set either way, but isPriorityAudioStarted also
            // requires an open, connected socket.
            if (priorityAudioSocket == null) {
                try {
                    priorityAudioSocket = openPriorityAudioSocket(ServerConnection.this);
                } catch (SocketException e) {
                    e.printStackTrace();
                }
            }

            priorityAudioStarted = true;
        }

        @Override
        public void step() {
            DatagramSocket localPriorityAudioSocket = priorityAudioSocket;
            if (localPriorityAudioSocket == null) {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                }
                CrashLog.warning(LOG_TAG, "PRIORITY_AUDIO UDP err: " + "udpSocketPriorityAudio == null");
                return;
            }

            // Forces up to three priority pings at least 100 ms apart, for example at the first
            // step, about 100 ms later and about 200 ms later.
            if (isPriorityAudioActive()) {
                if (Math.abs(SystemClock.elapsedRealtime() - lastPingSent) >= 100) {
                    if (pingAttempts++ < 3) {
                        CrashLog.debug(LOG_TAG, "PRIORITY_AUDIO UDP forcePing pingAttempts=" + pingAttempts);
                        lastPingSent = SystemClock.elapsedRealtime();
                        if (listener != null) listener.forcePingPriority();
                    }
                }
            }

            // A timeout, every 100 ms at most, returns quietly so the loop can notice stop. Any
            // other receive error is logged and the step returns.
            packet.setLength(packet.getData().length);
            try {
                priorityAudioSocket.receive(packet);
            } catch (SocketTimeoutException ste) {
                // expected!
                return;
            } catch (Exception e) {
                CrashLog.warning(LOG_TAG, "PRIORITY_AUDIO UDP process ignore e=" + e.getMessage());
                return;
            }

            handleReceivedPacket(packet.getData(), packet.getLength(), true);
        }

        @Override
        public void stop() {
            // Clearing the flag makes isPriorityAudioStarted false, so senders stop using the
            // priority socket. The socket itself is closed later by handleProtocol.
            CrashLog.debug(LOG_TAG, "PRIORITY_AUDIO UDP stop");
            priorityAudioStarted = false;
            super.stop();
        }
    }

    @Override
    public void reconnect() {
        // Reconnect only probes the server and may tear the session down. It does not open new
        // sockets.
        checkConnection();
    }

    /**
     * Probes host:port with a fresh connection bounded by socketCheckConnectTimeoutMs. If the
     * probe fails, disconnect reports null and then the probe error is reported. If it succeeds
     * but the probe's local address differs from tcpSocket's, tcpSocket is closed, so TcpReader
     * fails and the session loop ends.
     */
    public void checkConnection() {

        Socket s;
        InetAddress localAddress;
        try {
            s = SocketConnector.connect(host, port, (int) (config.socketCheckConnectTimeoutMs));
            localAddress = s.getLocalAddress();
            s.close();
        } catch (Exception e) {

            disconnect();

            CrashLog.info(LOG_TAG, "NorvivexConnection check exception ->" + e.getMessage());
            callback.reportError(e);

            return;
        }

        synchronized (stateLock) {
            if (tcpSocket != null) {
                InetAddress tcpLocalAddress = tcpSocket.getLocalAddress();
                if (tcpLocalAddress != null && !tcpLocalAddress.equals(localAddress)) {
                    try {
                        if (tcpSocket != null) {
                            CrashLog.info(LOG_TAG, "NorvivexConnection check force reconnect, localAddress got changed " + tcpLocalAddress + "=>" + localAddress);
                            tcpSocket.close();
                        }
                    } catch (IOException e) {
                        FlexConfig.INSTANCE.logError(this, "Error disconnecting TCP socket", e);
                    }

                    return;
                }
            }
        }
    }

    /**
     * Returns true if the connection is already disconnecting, false otherwise.
     */
    public boolean handleIoError(IOException e) {
        // Returns true without reporting when already disconnected. Otherwise it reports the
        // error, and disconnect follows only when isConnected fails, so an error on a still-open
        // socket leaves the session running.
        if (disconnected) {
            return true;
        }

        callback.reportError(e);
        if (!isConnected()) {
            disconnect();
        }
        return false;
    }

    public boolean isConnected() {
        // Requires a live flag and both sockets present, with TCP open and connected and UDP not
        // closed.
        return !disconnected && udpSocket != null && tcpSocket != null
                && !tcpSocket.isClosed() && tcpSocket.isConnected() && !udpSocket.isClosed();
    }


    /**
     * Decrypts one datagram, from either UDP socket, and dispatches it by packet type to
     * startPriorityAudio and the listener.
     */
    public void handleReceivedPacket(byte[] buffer, int length, boolean priorityAudio) {
        // A copy, so the result does not share the reused receive buffer. Without a CryptState
        // this copy goes to the listener as is.
        byte[] result = Arrays.copyOf(buffer, length);
        final CryptState state = cipherState;
        if (state != null) {
            // The nonce, replay table, cipher and outputBuffer all belong to the shared
            // CryptState, so the whole decrypt runs under its monitor.
            synchronized (state) {
                int i;
                int n;
                // Packets under 5 bytes cannot hold the nonce byte plus a 4-byte tag, so they are
                // dropped as empty.
                if (length < 5)
                    result = new byte[0];
                else {
                    int currentByte;
                    boolean valid = true;
                    // late packets must not move the current nonce forward
                    boolean restore = false;
                    byte[] tempIV = new byte[16];

                    /* The first byte holds the low byte of the nonce, the next four bytes the authentication tag */
                    byte[] header = buffer;
                    byte[] source = buffer;

                    currentByte = (short) (header[0] & 0xFF);

                    // A snapshot of the full 16-byte nonce, used to roll back after any rejection
                    // and after decrypting a late packet.
                    System.arraycopy(state.nonce, 0, tempIV, 0, 16);

                    // In-order case, where the packet byte is one past the stored low byte. Stored
                    // 10 with packet 11 just sets the byte. Stored 255 with packet 0 wraps, so the
                    // carry runs into nonce[1..15].
                    if ((((state.nonce[0] + 1) & 0xFF) % 0xffff) == currentByte) {

                        if (currentByte > (state.nonce[0] & 0xFF)) {
                            state.nonce[0] = (byte) currentByte;
                        } else if (currentByte < (state.nonce[0] & 0xFF)) {
                            state.nonce[0] = (byte) currentByte;
                            for (i = 1; i < 16; i++) {
                                if ((++state.nonce[i]) != 0) break;
                            }
                        } else {
                            valid = false;
                        }
                    } else {
                        // Otherwise the signed distance is brought into -128..128, so stored 10
                        // with packet 250 gives 240, which becomes -16.
                        int diff = (currentByte - (state.nonce[0] & 0xFF));
                        if (diff > 128) {
                            diff = diff - 256;
                        } else if (diff < -128) {
                            diff = diff + 256;
                        }

                        // Packets fewer than 30 behind are accepted and marked for restore. Stored
                        // 10 with packet 5 (diff -5) changes only the low byte. Stored 10 with
                        // packet 250 (diff -16) crosses the wrap backwards, so the higher bytes
                        // borrow.
                        if ((currentByte < (state.nonce[0] & 0xFF)) && (diff > -30) && (diff < 0)) {
                            state.nonce[0] = (byte) (currentByte & 0xFF);
                            restore = true;
                        } else if ((currentByte > (state.nonce[0] & 0xFF)) && (diff > -30) && (diff < 0)) {
                            state.nonce[0] = (byte) (currentByte & 0xFF);
                            restore = true;
                            for (i = 1; i < 16; i++) {
                                if ((state.nonce[i]--) != 0) break;
                            }
                        } else if ((currentByte > (state.nonce[0] & 0xFF)) && (diff > 0)) {
                            short lastGood = (short) (state.nonce[0] & 0xFF);
                            state.nonce[0] = (byte) (currentByte & 0xFF);
                        } else if ((currentByte < (state.nonce[0] & 0xFF)) && (diff > 0)) {
                            short lastGood = (short) (state.nonce[0] & 0xFF);
                            state.nonce[0] = (byte) (currentByte & 0xFF);
                            for (i = 1; i < 16; i++) {
                                if ((++state.nonce[i]) != 0) break;
                            }
                        } else {
                            valid = false;
                        }

                        // Replay check, done only on this out-of-order path. The table slot for
                        // the low byte holds nonce[1] of the last accepted packet with that byte,
                        // so a match counts as a repeat: the nonce is rolled back and the packet
                        // dropped.
                        if (valid && state.replayTable[state.nonce[0] & 0xFF] == state.nonce[1]) {
                            System.arraycopy(tempIV, 0, state.nonce, 0, 16);
                            valid = false;
                        }
                    }

                    if (valid) {
                        try {
                            // Decrypts the body from byte 5 onward, then feeds the 4-byte tag from
                            // bytes 1 to 4. doFinal throws InvalidCipherTextException on a
                            // mismatch, and the nonce is then rolled back so a rejected packet
                            // does not move it.
                            state.cipher.init(false, new KeyParameters(state.key, 32, state.nonce));
                            n = 0;

                            n += state.cipher.processBytes(source, 5, length - 5, state.outputBuffer, n);
                            n += state.cipher.processBytes(source, 1, 4, state.outputBuffer, n);

                            state.cipher.doFinal(state.outputBuffer, n);
                        } catch (InvalidCipherTextException err) {
                            valid = false;

                            System.arraycopy(tempIV, 0, state.nonce, 0, 16);
                        }
                    }

                    if (valid) {
                        // Records the accepted packet for replay checks. Late packets then restore
                        // the snapshot, so the counter stays at its newest value. The plaintext is
                        // the length minus the 5 header bytes.
                        state.replayTable[state.nonce[0] & 0xFF] = state.nonce[1];

                        if (restore) {
                            System.arraycopy(tempIV, 0, state.nonce, 0, 16);
                        }

                        result = Arrays.copyOf(state.outputBuffer, length - 5);
                    } else {
                        result = new byte[0];
                    }
                }
            }
        }

        if ((listener != null) && (result != null) && (result.length > 0)) {
            // The packet type is the top three bits of the first plaintext byte, so 0x85 gives 4
            // and 0x20 gives 1. Dropped and empty packets never reach the listener.
            final int type = (result[0] & 0xE0) >> 5;
            if (type == 4) {
                startPriorityAudio();
            }

            // remember when a priority audio ping was received last
            boolean isPriorityAudioPing = type == 1 && priorityAudio && hasUdpPort();
            if (isPriorityAudioPing) {
                final long delta = (SystemClock.elapsedRealtime() - lastPriorityAudioReceived);
                lastPriorityAudioReceived = SystemClock.elapsedRealtime();

                if (Math.abs(delta) > config.priorityAudioPingTimeoutMs) {
                    CrashLog.verbose(LOG_TAG, "PRIORITY_AUDIO onReceivedPriorityAudioPing delta=" + delta);
                }
            }

            listener.processUdp(result);
        }
        // Traffic is counted for every datagram, dropped ones included, as the raw length plus
        // fixed header estimates.
        trafficMonitor.recordTraffic(0,  + length + IP_UDP_HEADER_SIZE + CRYPT_HEADER_SIZE, true, "");
    }

    /**
     * Chooses a path for one message: the priority socket, the main UDP socket, or a TCP tunnel.
     * The forceTcp parameter hides the field of the same name and only decides whether a ping sent
     * on the priority socket is also sent on the main one.
     */
    public void sendUdpMessage(byte[] data, int length, boolean forcePing, boolean forceTcp) {
        boolean pingAllowed = !isUdpDisabled();
        // The UDP paths are tried when UDP is enabled or a ping is forced. Once a failed send has
        // disabled UDP, only forced pings reach UDP again and can re-enable it through
        // setCanSendUdp.
        if (pingAllowed || forcePing) {
            pingAllowed = !pingAllowed && !forcePing ? true : pingAllowed;
            if (disconnected) return;

            boolean sent = false;
            int type = (data[0] & 0xE0) >> 5;
            DatagramPacket dgram;

            byte[] encrypted;
            // The message is encrypted once up front when the cipher is enabled, otherwise the raw
            // bytes are sent.
            if ((cipherState != null) && (cipherState.enabled)) {
                encrypted = cipherState.encrypt(data, length);
                dgram = new DatagramPacket(encrypted, encrypted.length);
            } else {
                dgram = new DatagramPacket(data, length);
            }
            DatagramSocket s;

            // Only types 4 and 1 may use the priority socket. Type 1 requires
            // isPriorityAudioActive. Type 4 requires a priority ping received within the ping
            // interval plus the timeout, for example 15000 + 20000 = 35000 ms.
            if (hasUdpPort()) {
                if (type == 4) {
                    startPriorityAudio();
                }

                boolean canSendPriorityAudio = isPriorityAudioStarted();

                if (canSendPriorityAudio) {
                    canSendPriorityAudio = (type == 4 || type == 1);
                    if (canSendPriorityAudio) {
                        if (type == 1) {
                            canSendPriorityAudio = isPriorityAudioActive();
                        } else if (type == 4) {
                            long delta = (SystemClock.elapsedRealtime() - lastPriorityAudioReceived);
                            canSendPriorityAudio = (Math.abs(delta) < getPingInterval() + config.priorityAudioPingTimeoutMs);
                        }
                    }
                }

                if (canSendPriorityAudio) {

                    s = priorityAudioSocket;
                    try {
                        dgram.setAddress(serverAddress);
                        dgram.setPort(udpPort);
                        s.send(dgram);
                        sent = true;

                    } catch (Exception e) {
                        CrashLog.info(LOG_TAG, "PRIORITY_AUDIO sendUdpMessage exception-> " + e.getMessage());
                    }
                }
            }

            // A type 1 ping sent on the priority socket is sent again on the main socket unless
            // the forceTcp argument is set. It is encrypted again before that second send.
            if (sent && type == 1 && !forceTcp) {
                if ((cipherState != null) && (cipherState.enabled)) {
                    encrypted = cipherState.encrypt(data, length);
                    dgram = new DatagramPacket(encrypted, encrypted.length);
                }

                sent = false;
            }

            // The main UDP send. setCanSendUdp(sent) below means one failure disables UDP, and a
            // later successful send enables it again.
            s = udpSocket;

            if (!sent) {
                try {
                    dgram.setAddress(serverAddress);
                    dgram.setPort(port);
                    s.send(dgram);
                    sent = true;

                } catch (Exception e) {
                    CrashLog.info(LOG_TAG, "sendUdpMessage exception-> " + e.getMessage());
                }
            }

            setCanSendUdp(sent);

            // With a forced ping while receive still looks healthy, UDP receive is declared broken
            // once lastUdpTime is older than 1.5 times the ping interval, which is 22500 ms for a
            // 15000 ms interval.
            if (forcePing && canReceiveUdp) {
                long deltalastReceived = (System.currentTimeMillis() - lastUdpTime);

                if (Math.abs(deltalastReceived) > 3 * getPingInterval() / 2) {
                    CrashLog.warning(LOG_TAG, "sendUdpMessage no ping answer");
                    setCanReceiveUdp(false);
                }
            }

            // A successful send or any forced ping ends here, so a forced ping never falls back to
            // TCP.
            if (sent || forcePing) {
                if (sent) {
                    trafficMonitor.recordTraffic(0,  + length + IP_UDP_HEADER_SIZE + CRYPT_HEADER_SIZE, false, "");
                }
                return;
            }

        }

        // Reached after a failed non-forced send, or when UDP is disabled and no ping is forced.
        // In the first case the failure is logged.
        if (pingAllowed) {
            CrashLog.warning(LOG_TAG, "UDP disabled");
            setCanSendUdp(false);
        }

        // The tunnel frame uses type 1 and carries the original unencrypted bytes, not the UDP
        // ciphertext.
        final short shortToInt = (short) 1;

        if (disconnected) {
            return;
        }

        // The whole frame is written under the tcpOutput monitor, and write errors go through
        // handleIoError.
        synchronized (tcpOutput) {
            try {
                tcpOutput.writeShort(shortToInt);
                tcpOutput.writeInt(length);
                tcpOutput.write(data, 0, length);
            } catch (final IOException exception) {
                handleIoError(exception);
            }
        }

        trafficMonitor.recordTraffic(0,  + length + TCP_MESSAGE_OVERHEAD + IP_TCP_HEADER_SIZE, false, "");

        CrashLog.debug(LOG_TAG, "sendUdpMessage <=");
    }

    /**
     * Fixed per-message estimates added to payload lengths for traffic statistics. Only
     * TCP_MESSAGE_OVERHEAD follows from the frame header.
     */
    private static final int TCP_MESSAGE_OVERHEAD = 6; // 2-byte message type, 4-byte length
    private static final int IP_TCP_HEADER_SIZE = 104;
    private static final int IP_UDP_HEADER_SIZE = 20;
    private static final int CRYPT_HEADER_SIZE = 16;
    /**
     * Upper bound on a serialized protobuf message, checked before any write.
     */
    private static final int MAX_TCP_MESSAGE_LENGTH = 900000;

    /**
     * Sends a TCP message with a length header.
     *
     * @param type    The TCP message type, see {@link MessageType}.
     * @param builder The generated builder instance containing the message arguments.
     */
    public void sendTcpMessage(MessageType type, MessageLite.Builder builder, @Nullable ResultHandler handler) {
        // The size check runs before the disconnected check, so an oversized message reaches
        // handler.onError and then throws even after disconnect. When disconnected, the handler
        // gets an IllegalStateException and nothing is written.
        final MessageLite messageLite = builder.build();
        final short finalType = (short) type.ordinal();
        final int lite = messageLite.getSerializedSize();

        if (messageLite.getSerializedSize() > MAX_TCP_MESSAGE_LENGTH) {
            RuntimeException e = new RuntimeException("TCP message exceeded length: " + messageLite.getSerializedSize() + " bytes");
            if (handler != null) {
                handler.onError(e);
            }
            throw e;
        }

        if (disconnected) {
            if (handler != null) {
                handler.onError(new IllegalStateException("Disconnecting"));
            }
            return;
        }

        try {
            // The frame is written and flushed under the tcpOutput monitor. If tcpOutput is still
            // null, entering synchronized throws NullPointerException, which is caught below and
            // passed to the handler.
            synchronized (tcpOutput) {
                tcpOutput.writeShort(finalType);
                tcpOutput.writeInt(lite);
                messageLite.writeTo(tcpOutput);
                tcpOutput.flush();
            }
        } catch (IOException e) {
            CrashLog.info(LOG_TAG, "sendTcpMessage exception-> " + e.getMessage());

            if (handler != null) {
                handler.onError(e);
            }

            handleIoError(e);
            return;
        } catch (NullPointerException e) {
            if (handler != null) {
                handler.onError(e);
            }
            e.printStackTrace();
            return;
        }

        trafficMonitor.recordTraffic(0, lite + IP_TCP_HEADER_SIZE, false, "");

        // Ping messages are not logged, to keep the log quiet. Other messages are logged, with the
        // builder built again for the details line.
        if (type != MessageType.Ping) {
            CrashLog.warning(LOG_TAG, "<<< " + type);
            CrashLog.verbose(LOG_TAG, "<<< message details = " + builder.build());
        }

        if (handler != null) {
            handler.onSuccess();
        }
    }

    @Override
    public DatagramSocket getSocket(int address) throws SocketException, UnknownHostException {
        // Lookups in the local socket pool are serialized on the pool's own monitor.
        synchronized (socketPool) {
            DatagramSocket socket;
            AppLogger.verbose(new GetLocalSocketLog(address));
            socket = socketPool.getLocalSocket(address);
            return socket;
        }
    }
}
