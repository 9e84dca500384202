// Stand-in for Samsung's Knox custom SDK (com.samsung.android.knox.custom, not served by a
// registry): device settings that need an activated Knox licence, which is never granted here.
package com.samsung.android.knox.custom;

public final class SystemManager {
    SystemManager() {
    }

    /** Enables the broadcasts of a hard key; refused without a Knox licence. */
    public int setHardKeyIntentState(int state, int keyCode, int reportType, int mode) {
        throw new SecurityException("Knox licence not activated");
    }
}
