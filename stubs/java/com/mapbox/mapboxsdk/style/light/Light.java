// Stand-in for Mapbox's map SDK (not served by a registry): a style's light, which keeps its
// colour (an rgba string). Short name: a set the colour.
package com.mapbox.mapboxsdk.style.light;

public class Light {
    private String color = "rgba(255, 255, 255, 1)";

    public String getColor() { return color; }
    public void setColor(String color) { this.color = color; }
    public void a(String color) { setColor(color); }
}
