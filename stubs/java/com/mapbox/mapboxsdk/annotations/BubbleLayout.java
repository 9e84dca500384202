// Stand-in for Mapbox's map SDK (not served by a registry): the layout of a marker's pop-up.
package com.mapbox.mapboxsdk.annotations;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class BubbleLayout extends LinearLayout {
    public BubbleLayout(Context context) {
        super(context);
    }

    public BubbleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private float arrowWidth = 8f;
    private float arrowPosition;

    public float getArrowWidth() { return arrowWidth; }

    /** Where the arrow sits along the bottom edge (short name of setArrowPosition). */
    public void c(float position) { arrowPosition = position; }
}
