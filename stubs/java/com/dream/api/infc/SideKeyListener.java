// Stand-in for the Hytera device SDK (com.dream.api, not served by a registry): the listener of
// side-key reports (key code and press mask).
package com.dream.api.infc;

public interface SideKeyListener {
    void unsolKeyStatus(int keyCode, int nMask);
}
