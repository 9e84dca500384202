package app.connection2;

import java.net.DatagramSocket;
import java.net.SocketException;
import java.net.UnknownHostException;

public interface SocketHandler {

    void notifyDisconnect();

    /**
     * Throws if the socket cannot be created or the host does not resolve.
     */
    DatagramSocket getSocket(int targetPort) throws SocketException, UnknownHostException;

    boolean isUdpDisabled();

    void setTemporaryForceTcp(boolean value);

    void sendUdp(byte[] buffer, int len);

    /** Checks the link and drops it when it is lost or the device's address changed, so that it reconnects. */
    void reconnect();
}
