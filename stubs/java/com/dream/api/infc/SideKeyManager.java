// Stand-in for the Hytera device SDK (com.dream.api, not served by a registry). Without the
// device there are no side keys: listeners are kept and never called.
package com.dream.api.infc;

import java.util.concurrent.CopyOnWriteArrayList;

public class SideKeyManager {
    private final CopyOnWriteArrayList<SideKeyListener> listeners = new CopyOnWriteArrayList<>();

    public void addSideKeyListener(SideKeyListener listener) {
        listeners.add(listener);
    }
}
