// Stand-in for Mapbox's map SDK (not served by a registry): an image laid on four corners.
package com.mapbox.mapboxsdk.style.sources;

import android.graphics.Bitmap;
import com.mapbox.mapboxsdk.geometry.LatLngQuad;

public class ImageSource extends Source {
    private LatLngQuad coordinates;
    private Bitmap image;

    public ImageSource(String id, LatLngQuad coordinates, Bitmap image) {
        super(id);
        this.coordinates = coordinates;
        this.image = image;
    }

    public LatLngQuad getCoordinates() { return coordinates; }
    public void setCoordinates(LatLngQuad coordinates) { this.coordinates = coordinates; }
    public Bitmap getImage() { return image; }
    public void setImage(Bitmap image) { this.image = image; }
}
