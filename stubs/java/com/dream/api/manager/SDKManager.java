// Stand-in for the Hytera device SDK (com.dream.api, not served by a registry): the entry point
// that hands out the SDK's managers, one of each per process.
package com.dream.api.manager;

import android.content.Context;
import com.dream.api.infc.CallManager;
import com.dream.api.infc.SideKeyManager;

public final class SDKManager {
    private static Context context;
    private static final CallManager callManager = new CallManager();
    private static final CommonManager commonManager = new CommonManager();

    private SDKManager() {
    }

    public static void init(Context context) {
        SDKManager.context = context.getApplicationContext();
    }

    public static CallManager getCallManager() {
        return callManager;
    }

    public static CommonManager getCommonManager() {
        return commonManager;
    }

    public static final class CommonManager {
        private final SideKeyManager sideKeyManager = new SideKeyManager();

        public SideKeyManager getSideKeyManager() {
            return sideKeyManager;
        }
    }
}
