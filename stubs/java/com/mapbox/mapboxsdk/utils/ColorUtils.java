// Stand-in for Mapbox's map SDK (not served by a registry): colours in the form styles take.
package com.mapbox.mapboxsdk.utils;

import android.graphics.Color;
import java.util.Locale;

public class ColorUtils {
    /** "rgba(r, g, b, a)" with alpha from 0 to 1. */
    public static String colorToRgbaString(int color) {
        return String.format(Locale.US, "rgba(%d, %d, %d, %.3f)", Color.red(color), Color.green(color), Color.blue(color),
                Color.alpha(color) / 255f);
    }

    /** Short name of colorToRgbaString. */
    public static String a(int color) {
        return colorToRgbaString(color);
    }
}
