// Stand-in for Mapbox's map SDK (not served by a registry): a style source.
package com.mapbox.mapboxsdk.style.sources;

public abstract class Source {
    private final String id;

    protected Source(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    /** Short name of getId. */
    public String a() {
        return id;
    }
}
