/*
 * Lets the finger drag a view while clamping it to a box from 0,0 to maxWidth by maxHeight. The
 * offset stored on ACTION_DOWN keeps the grab point fixed under the finger during moves.
 */
package app.call.ui

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View

class DragTouchListener(
    private val maxHeight: Int,
    private val maxWidth: Int
) : View.OnTouchListener {

    private var offsetX = 0f
    private var offsetY = 0f

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(view: View, event: MotionEvent): Boolean {
        return when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                // Record the distance from touch point to view's top-left
                offsetX = view.x - event.rawX
                offsetY = view.y - event.rawY
                // Consuming ACTION_DOWN is needed to receive the move events that follow.
                true
            }
            MotionEvent.ACTION_MOVE -> {
                // Calculate new position
                val maxX = (maxWidth - view.width).toFloat().coerceAtLeast(0f)
                val maxY = (maxHeight - view.height).toFloat().coerceAtLeast(0f)
                val newX = (event.rawX + offsetX).coerceIn(0f, maxX)
                val newY = (event.rawY + offsetY).coerceIn(0f, maxY)

                // A zero-duration animation moves the view immediately.
                view.animate()
                    .x(newX)
                    .y(newY)
                    .setDuration(0)
                    .start()
                true
            }
            else -> false
        }
    }
}
