package connection2;

import app.connection2.MessageType;
import com.google.protobuf.MessageLite;
import events.ServiceHandle;
import io.reactivex.rxjava3.core.Observable;

/**
 * The server link as the other managers reach it through the ServiceHub
 * (get(ConnectionManager.class)). The other names below are the forms its callers use.
 */
public interface ConnectionManager extends ConnectionApi, ServiceHandle {
    /** True while the local Wi-Fi group (WifiConnectionManager) stands in for the server. */
    boolean isLocalMode();

    default void send(MessageType type, MessageLite.Builder builder) {
        sendMessage(type, builder, null);
    }

    default void sendMessage(MessageType type, MessageLite.Builder builder) {
        sendMessage(type, builder, null);
    }

    default void sendForResult(MessageType type, MessageLite.Builder builder, ResultHandler handler) {
        sendMessage(type, builder, handler);
    }

    default ConnectionInfo getConnectionInfo() {
        return getConnectionState();
    }

    default ConnectionInfo currentConnectionInfo() {
        return getConnectionState();
    }

    default ConnectionInfo currentConnection() {
        return getConnectionState();
    }

    default Observable<ConnectionInfo> connectionInfo() {
        return getConnectionStateObservable();
    }

    default Observable<ConnectionInfo> observeConnectionInfo() {
        return getConnectionStateObservable();
    }

    default Observable<ConnectionInfo> observeConnectionState() {
        return getConnectionStateObservable();
    }

    default Observable<ConnectionInfo> observeConnection() {
        return getConnectionStateObservable();
    }

    default Observable<ConnectionInfo> observeState() {
        return getConnectionStateObservable();
    }

    default void registerNotificationId(int notificationId) {
        addNotificationId(notificationId);
    }
}
