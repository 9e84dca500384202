/*
 * Blocks taps on a shortcut tile while the adapter's drag mode is on, by consuming touches.
 */
package app.shortcuts

import android.view.MotionEvent
import android.view.View

class AdapterTouchListener(
    private val adapter: ShortcutAdapter
) : View.OnTouchListener {

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        return adapter.dragEnabled
    }
}
