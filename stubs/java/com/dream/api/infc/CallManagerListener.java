// Stand-in for the Hytera device SDK (com.dream.api, not served by a registry): the listener of
// the link to the device's PoC service.
package com.dream.api.infc;

public interface CallManagerListener {
    void onApiConnected(boolean connected);

    void onApiDisconnected();
}
