// Stand-in for Mapbox's map SDK (not served by a registry): the map's view. It holds one
// MapboxMap, ready once the view is created (onCreate); callbacks asked for earlier run then.
// Nothing is drawn but the view's background. Short names: b get the map, r destroyed.
package com.mapbox.mapboxsdk.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class MapView extends FrameLayout {
    private final MapboxMap mapboxMap = new MapboxMap(this);
    private final List<OnMapReadyCallback> pending = new ArrayList<>();
    private final List<OnDidFailLoadingMapListener> failListeners = new CopyOnWriteArrayList<>();
    private final List<p_2> saveListeners = new CopyOnWriteArrayList<>();
    /** The view's listener lists: k those told before the state is saved. */
    public final Listeners a = new Listeners();

    public class Listeners {
        public final List<p_2> k = saveListeners;
    }
    private boolean created;
    /** Whether the view was destroyed. */
    public boolean r;

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public interface OnDidFailLoadingMapListener { void onDidFailLoadingMap(String errorMessage); }

    /** Told before the view's state is saved. */
    public interface p_2 { void a(); }

    public void addOnDidFailLoadingMapListener(OnDidFailLoadingMapListener l) { failListeners.add(l); }
    public void removeOnDidFailLoadingMapListener(OnDidFailLoadingMapListener l) { failListeners.remove(l); }
    public void addOnSaveInstanceStateListener(p_2 l) { saveListeners.add(l); }

    /** Tells the listeners that the style could not be loaded (for example HTTP 401). */
    public void onDidFailLoadingMap(String errorMessage) {
        for (OnDidFailLoadingMapListener l : failListeners) l.onDidFailLoadingMap(errorMessage);
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        if (created && !r) callback.onMapReady(mapboxMap); else if (!r) pending.add(callback);
    }

    public void b(OnMapReadyCallback callback) { getMapAsync(callback); }

    public void b(final Function1<? super MapboxMap, Unit> callback) {
        getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(MapboxMap map) {
                callback.invoke(map);
            }
        });
    }

    public void onCreate(Bundle savedInstanceState) {
        created = true;
        List<OnMapReadyCallback> ready = new ArrayList<>(pending);
        pending.clear();
        for (OnMapReadyCallback c : ready) c.onMapReady(mapboxMap);
    }

    public void onStart() {}
    public void onResume() {}
    public void onPause() {}
    public void onStop() {}
    public void onLowMemory() {}

    public void onSaveInstanceState(Bundle outState) {
        for (p_2 l : saveListeners) l.a();
    }

    public void onDestroy() {
        r = true;
        pending.clear();
    }

    public boolean isDestroyed() {
        return r;
    }

    // The lifecycle calls under the short names the beacon placement screen uses.
    public void g(Bundle savedInstanceState) { onCreate(savedInstanceState); }
    public void h() { onDestroy(); }
    public void i() { onLowMemory(); }
    public void j() { onPause(); }
    public void k() { onResume(); }
    public void l(Bundle outState) { onSaveInstanceState(outState); }
    public void m() { onStart(); }
    public void n() { onStop(); }
}
