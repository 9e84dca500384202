package app.connection2;

import app.log.CrashLog;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.InetAddress;
import java.util.Objects;

import javax.net.ssl.SSLSocket;

import unnamed.LogBuilder;

/**
 * Opens the sockets and streams for owner in the background, then wakes threads waiting on
 * readerLock whether or not opening succeeded.
 */
public final class ConnectThread implements Runnable {
    public final ServerConnection owner;

    public ConnectThread(ServerConnection owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        ServerConnection ref = owner;
        Objects.requireNonNull(ref);
        CrashLog.debug(ServerConnection.LOG_TAG, "NorvivexConnection start thread <-");
        try {
            ref.serverAddress = InetAddress.getByName(ref.host);
            ref.tcpSocket = (SSLSocket) ref.openTcpSocket();
            ref.udpSocket = ref.openUdpSocket();
            ref.tcpOutput = new DataOutputStream(ref.tcpSocket.getOutputStream());
            ref.tcpInput = new DataInputStream(ref.tcpSocket.getInputStream());
        } catch (Exception e) {
            CrashLog.info(ServerConnection.LOG_TAG, LogBuilder.begin("NorvivexConnection start thread exception->")
                    .append(e.getMessage()).toString());
            // The failure is recorded, not thrown, so woken waiters can read lastError. Fields set
            // before the failure keep their values.
            ref.lastError = e;
        }

        synchronized (ref.readerLock) {
            CrashLog.verbose(ServerConnection.LOG_TAG, "NorvivexConnection start thread == release waitConnect");
            ref.readerLock.notifyAll();
        }
        // If a disconnect was requested while connecting, the just-opened sockets are closed
        // below. Otherwise they stay open for the connection.
        synchronized (ref.stateLock) {
            if (!ref.disconnected) {
                CrashLog.debug(ServerConnection.LOG_TAG, "NorvivexConnection start thread !disconnecting ->");
                return;
            }
        }

        try {
            if (ref.tcpSocket != null) {
                ref.tcpSocket.close();
            }
        } catch (Exception e) {
            CrashLog.info(ServerConnection.LOG_TAG, LogBuilder.begin("NorvivexConnection start thread close exception->")
                    .append(e.getMessage()).toString());
        }
        try {
            if (ref.udpSocket != null) {
                ref.udpSocket.close();
            }
            ref.socketPool.closeAll();
        } catch (Exception e) {
            CrashLog.info(ServerConnection.LOG_TAG, LogBuilder.begin("NorvivexConnection start thread close exception->")
                    .append(e.getMessage()).toString());
        }
        CrashLog.debug(ServerConnection.LOG_TAG, "NorvivexConnection start thread ->");
    }
}
