package connection2;

import events.AppObserver;

/**
 * Observer of the server link's state; the ServiceHub's relay calls it on each published change.
 */
public interface ConnectionService extends AppObserver {
    void onConnectionStateChanged(ConnectionInfo info);
}
