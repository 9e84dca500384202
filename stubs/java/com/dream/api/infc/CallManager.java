// Stand-in for the Hytera device SDK (com.dream.api, not served by a registry). The device's PoC
// service does not exist here, so no link is ever made: listeners are kept and not called, and
// the PoC state told to the device is only remembered.
package com.dream.api.infc;

import java.util.concurrent.CopyOnWriteArrayList;

public class CallManager {
    private final CopyOnWriteArrayList<CallManagerListener> listeners = new CopyOnWriteArrayList<>();
    private boolean pocConnected;

    public void addCallManagerListener(CallManagerListener listener) {
        listeners.add(listener);
    }

    public void notifyPocConnected() {
        pocConnected = true;
    }

    public void notifyPocDisconnected() {
        pocConnected = false;
    }
}
