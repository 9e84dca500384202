// Stand-in for Mapbox's map SDK (not served by a registry): duration and delay of a change, ms.
package com.mapbox.mapboxsdk.style.layers;

public class TransitionOptions {
    public final long duration;
    public final long delay;

    public TransitionOptions(long duration, long delay) {
        this.duration = duration;
        this.delay = delay;
    }
}
