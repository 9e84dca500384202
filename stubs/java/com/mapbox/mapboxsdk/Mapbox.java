// Stand-in for Mapbox's map SDK (not served by a registry): holds the access token.
package com.mapbox.mapboxsdk;

import android.content.Context;

public final class Mapbox {
    private static Mapbox instance;
    private final Context context;
    private String accessToken;

    private Mapbox(Context context, String accessToken) {
        this.context = context;
        this.accessToken = accessToken;
    }

    public static synchronized Mapbox getInstance(Context context, String accessToken) {
        if (instance == null) {
            instance = new Mapbox(context.getApplicationContext(), accessToken);
        } else {
            instance.accessToken = accessToken;
        }
        return instance;
    }

    public static synchronized boolean hasInstance() {
        return instance != null;
    }

    public static synchronized String getAccessToken() {
        return instance != null ? instance.accessToken : null;
    }

    public static synchronized void setAccessToken(String accessToken) {
        if (instance == null) throw new IllegalStateException("Mapbox is not initialised");
        instance.accessToken = accessToken;
    }

    public static Context getApplicationContext() {
        return instance != null ? instance.context : null;
    }
}
