package common

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View

/** Hands every touch to the callback and consumes it, so it does not reach the map below. */
class ConsumingTouchListener(private val callback: (View, MotionEvent) -> Unit) : View.OnTouchListener {
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        callback(v, event)
        return true
    }
}
