/*
 * A FrameLayout subclass with only the two-argument constructor that layout inflation calls, so it
 * can be placed in XML layouts.
 */
package com.norvivex.libcapture;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import common.MessageStore;

public class NorvivexCapture2View extends FrameLayout {
    static private final MessageStore LOG = new MessageStore("TasstaCapture2View", 2);

    public NorvivexCapture2View(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
