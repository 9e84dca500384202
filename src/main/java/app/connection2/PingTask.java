package app.connection2;

import app.log.CrashLog;

import com.norvivex.flex.NorvivexProto;

/**
 * Sends a TCP ping and, unless noUdp is set, a UDP ping every pingTimeout ms. It stops when
 * interrupted, stopped or disconnected.
 */
public final class PingTask implements Runnable {
    public static final String TAG = PingTask.class.getSimpleName();
    public long pingTimeout = 15000L;
    public final byte[] pingBuffer = new byte[17];
    public final boolean noUdp;
    public boolean running = true;
    public final ServerConnection owner;
    public int pingOffset;
    public Object waitLock = new Object();
    /** When set, the next round skips the TCP ping and sends the UDP ping with priority. **/
    public boolean udpPriorityPing = false;

    public PingTask(ServerConnection owner, int session, boolean noUdp, long pingTimeout) {
        CrashLog.debug(TAG, "=>session=" + session + " noUdp=" + noUdp + " pingTimeout=" + pingTimeout);
        this.owner = owner;
        // A timeout of zero or less falls back to 15000 ms.
        this.pingTimeout = (pingTimeout <= 0) ? 15000 : pingTimeout;
        this.noUdp = noUdp;
        // Byte 0 is the header, pack(1,0,0) = 32. readByte moves past it so the session varint
        // starts at index 1.
        pingBuffer[0] = BitPacker.pack(1, 0, 0);
        ProtoBuffer buffer = new ProtoBuffer(pingBuffer);
        buffer.position = 0;
        buffer.readByte();
        buffer.writeVarLong(session);
        // The timestamp goes from pingOffset + 1, leaving byte pingOffset zero. E.g. session 5
        // takes one byte, so pingOffset is 2 and the timestamp fills indexes 3 to 10.
        pingOffset = buffer.position;
    }

    public void run() {
        long lastTimestamp = 0;
        while (running && owner.isConnected()) {
            try {
                boolean priority;
                synchronized(waitLock) {
                    // Priority applies to one round only.
                    priority = udpPriorityPing;
                    udpPriorityPing = false;
                }
                long timestamp = System.currentTimeMillis();
                NorvivexProto.Ping.Builder builderTcp = NorvivexProto.Ping.newBuilder();
                builderTcp.setTimestamp(timestamp);
                if (!priority) {
                    owner.sendTcpMessage(MessageType.Ping, builderTcp, null);
                }
                if (!noUdp) {
                    pingBuffer[pingOffset + 1] = (byte) ((timestamp >> 56) & 0xFF);
                    pingBuffer[pingOffset + 2] = (byte) ((timestamp >> 48) & 0xFF);
                    pingBuffer[pingOffset + 3] = (byte) ((timestamp >> 40) & 0xFF);
                    pingBuffer[pingOffset + 4] = (byte) ((timestamp >> 32) & 0xFF);
                    pingBuffer[pingOffset + 5] = (byte) ((timestamp >> 24) & 0xFF);
                    pingBuffer[pingOffset + 6] = (byte) ((timestamp >> 16) & 0xFF);
                    pingBuffer[pingOffset + 7] = (byte) ((timestamp >> 8) & 0xFF);
                    pingBuffer[pingOffset + 8] = (byte) ((timestamp) & 0xFF);
                    // The whole 17-byte buffer is sent, including any unused trailing zeros.
                    owner.sendUdpMessage(pingBuffer, pingBuffer.length, true, priority);
                }
                long waitTime = pingTimeout;
                if (priority) {
                    // A priority round waits only for the rest of the regular interval. E.g. a
                    // 15000 ms timeout with 4000 ms since the last regular ping leaves 11000.
                    waitTime = pingTimeout-(timestamp - lastTimestamp);
                    waitTime = Math.abs(waitTime);
                    // abs and min keep the wait within pingTimeout, so a priority first round,
                    // with lastTimestamp 0, waits the full timeout.
                    waitTime = Math.min(waitTime, pingTimeout);
                } else {
                    lastTimestamp = timestamp;
                }
                CrashLog.debug(TAG, "=ping send ts=" + timestamp + " mNoUdp=" + noUdp + " pingTimeout=" + pingTimeout + " udpPriorityPing=" + priority + " waitTime=" + waitTime);

                synchronized(waitLock) {
                    // A notify on waitLock ends the wait early and starts the next round at once.
                    if (waitTime > 0 && !udpPriorityPing) {
                        waitLock.wait(waitTime);
                    }
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
                // Interruption ends the task for good.
                running = false;
            }
        }
        CrashLog.debug(TAG, "<=");
    }
}
