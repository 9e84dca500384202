package connection;

import com.norvivex.flex.NorvivexProto;

/**
 * What the server link reports to the connection state machine: the session is open, the server
 * rejected the login, the session is synchronised, or the link ended (null error: a requested
 * disconnect).
 */
public interface ConnectionListener {
    void onOpen();

    void onReject(NorvivexProto.Reject.RejectType type);

    void onServerSync();

    void reportError(Exception error);
}
