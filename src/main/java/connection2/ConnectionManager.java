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

    /** Makes the account the selected one; the link follows its server, port and user (reconnecting if they differ). */
    void switchAccount(com.norvivex.flex.dto.Account account);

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

    default io.reactivex.Observable<ConnectionInfo> connectionInfo() {
        return toV2(getConnectionStateObservable());
    }

    default io.reactivex.Observable<ConnectionInfo> observeConnectionInfo() {
        return toV2(getConnectionStateObservable());
    }

    default io.reactivex.Observable<ConnectionInfo> observeConnectionState() {
        return toV2(getConnectionStateObservable());
    }

    default io.reactivex.Observable<ConnectionInfo> observeConnection() {
        return toV2(getConnectionStateObservable());
    }

    default io.reactivex.Observable<ConnectionInfo> observeState() {
        return toV2(getConnectionStateObservable());
    }

    /** The gateway sessions (observeConnections) under the names the Bluetooth PTT services use. */
    default <T> io.reactivex.Observable<T> restServiceConnection() {
        return observeConnections();
    }

    default <T> io.reactivex.Observable<T> getRestServiceConnection() {
        return observeConnections();
    }

    /** The socket the media (UDP) streams go through. */
    default app.connection2.SocketHandler udpTransport() {
        return getConnection();
    }

    /** The connection states as an RxJava 2 stream: every caller of the names above is RxJava 2. */
    static <T> io.reactivex.Observable<T> toV2(Observable<T> source) {
        return io.reactivex.Observable.create(emitter -> {
            io.reactivex.rxjava3.disposables.Disposable d =
                    source.subscribe(emitter::onNext, emitter::onError, emitter::onComplete);
            emitter.setCancellable(d::dispose);
        });
    }

    /** The server socket, as the link-quality watch retries it. */
    default app.connection2.SocketHandler getSocketHandler() {
        return getConnection();
    }

    /** The media link: the same socket, re-announced on onMediaConnectionChanged(). */
    default app.connection2.SocketHandler getMediaConnection() {
        return getConnection();
    }

    /** Re-announces the media link to its listeners (a resumed main screen); without a connection there is none to announce. */
    default void refresh() {
        if (getConnection() != null) onMediaConnectionChanged();
    }

    /** The gateway session (GatewayConnection) of each connect, as the LWP monitors read it (RxJava 2). */
    @SuppressWarnings("unchecked")
    default <T> io.reactivex.Observable<T> observeConnections() {
        return toV2((Observable<T>) getSessionObservable());
    }

    default void registerNotificationId(int notificationId) {
        addNotificationId(notificationId);
    }
}
