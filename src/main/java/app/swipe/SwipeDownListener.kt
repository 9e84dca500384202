/*
 * Second stage of an open action panel, installed by SwipeSettleListener. On the next ACTION_DOWN
 * it replaces itself with a listener that forwards each following event, together with the row and
 * draw arguments it captured, to handleActionRelease, which acts on ACTION_UP. Both this listener
 * and the one it installs return false, so RecyclerView's own touch handling still runs.
 */
package app.swipe

import android.annotation.SuppressLint
import android.graphics.Canvas
import android.view.MotionEvent
import android.view.View

import androidx.recyclerview.widget.RecyclerView

@SuppressLint("ClickableViewAccessibility")
internal class SwipeDownListener(
    private val helper: SwipeActionCallback,
    private val canvas: Canvas,
    private val recyclerView: RecyclerView,
    private val viewHolder: RecyclerView.ViewHolder,
    private val dY: Float,
    private val actionState: Int,
    private val isCurrentlyActive: Boolean,
    private val position: Int
) : View.OnTouchListener {
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_DOWN) {
            recyclerView.setOnTouchListener { _, releaseEvent ->
                helper.handleActionRelease(
                    canvas,
                    recyclerView,
                    viewHolder,
                    dY,
                    actionState,
                    isCurrentlyActive,
                    position,
                    releaseEvent
                )
                false
            }
        }
        return false
    }
}
