/*
 * A shared key listener that consumes every Back key event, both down and up, and leaves all other
 * keys unhandled.
 */
package app.keys4;

import android.view.KeyEvent;
import android.view.View;

public final class KeyBackListener implements View.OnKeyListener {
    public static final KeyBackListener INSTANCE = new KeyBackListener();

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        return keyCode == KeyEvent.KEYCODE_BACK;
    }
}
