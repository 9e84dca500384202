package app.connection2;

/**
 * Receives the connection state machine's reports: a state change (state code, reason and the
 * objects of the change, see ConnectionManager2.setState) and the moment the link is idle again.
 */
public interface ConnectionStateListener {
    void onIdle();

    void onEvent(int commandCode, int flags, Object... objects);
}
