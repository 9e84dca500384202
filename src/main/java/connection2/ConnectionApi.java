package connection2;

import android.content.Context;
import app.connection2.MessageType;
import app.connection2.SocketHandler;
import com.google.protobuf.MessageLite;
import connection.ConnectionConfig;
import io.reactivex.rxjava3.core.Observable;

/**
 * The server link as the connection managers offer it (ConnectionManager2, the ReconnectLoop that
 * delegates to it, WifiConnectionManager in the local group mode).
 */
public interface ConnectionApi {
    void start(Context context);

    void stop();

    void connect(ConnectionConfig config);

    void reconnect(ConnectionConfig config);

    void disconnect();

    void stopMachine();

    void deactivateLwp();

    void addNotificationId(int notificationId);

    /** Removes the notification posted under this id and forgets the id. */
    void cancelNotification(int notificationId);

    /** Codes -1 (Logout) to 5 (WaitingReconnect); the reason and objects are those of the change. */
    void setState(int state, int reason, Object... objects);

    void sendMessage(MessageType type, MessageLite.Builder builder, ResultHandler handler);

    void sendMessageWithoutCallback(MessageType type, MessageLite.Builder builder);

    void sendBytes(byte[] bytes, int typePacket);

    void onMediaConnectionChanged();

    boolean isReconnecting();

    ConnectionConfig getConnectionConfig();

    ConnectionInfo getConnectionState();

    Observable<ConnectionInfo> getConnectionStateObservable();

    SocketHandler getConnection();

    Observable<SocketHandler> getConnectionObservable();

    /** The gateway session (GatewayConnection) of each connect. */
    Observable<?> getSessionObservable();
}
