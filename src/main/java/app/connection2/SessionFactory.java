package app.connection2;

import connection.ConnectionListener;

public interface SessionFactory {
    /**
     * Builds a session bound to the given connection and listener.
     */
    Session create(ServerConnection owner, ConnectionListener listener);
}
