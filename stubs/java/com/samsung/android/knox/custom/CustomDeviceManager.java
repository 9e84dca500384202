// Stand-in for Samsung's Knox custom SDK (com.samsung.android.knox.custom, not served by a
// registry). Its calls need an activated Knox licence, and the licence service's stand-in always
// refuses, so every call here is refused as the SDK refuses an unlicensed caller.
package com.samsung.android.knox.custom;

public final class CustomDeviceManager {
    private static final CustomDeviceManager INSTANCE = new CustomDeviceManager();
    private final SystemManager systemManager = new SystemManager();

    private CustomDeviceManager() {
    }

    public static CustomDeviceManager getInstance() {
        return INSTANCE;
    }

    public SystemManager getSystemManager() {
        return systemManager;
    }
}
