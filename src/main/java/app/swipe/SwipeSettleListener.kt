/*
 * Decides on release whether a swipe opens an action panel. onChildDraw installs a fresh instance
 * each frame with that frame's offset. On ACTION_UP or ACTION_CANCEL it sets touchReleased and, if
 * the offset passed the full panel width, swipeState. An open panel then hands touch handling to
 * SwipeDownListener and disables row clicks.
 */
package app.swipe

import android.annotation.SuppressLint
import android.graphics.Canvas
import android.view.MotionEvent
import android.view.View

import androidx.recyclerview.widget.RecyclerView

@SuppressLint("ClickableViewAccessibility")
internal class SwipeSettleListener(
    private val helper: SwipeActionCallback,
    private val dX: Float,
    private val position: Int,
    private val canvas: Canvas,
    private val recyclerView: RecyclerView,
    private val viewHolder: RecyclerView.ViewHolder,
    private val dY: Float,
    private val actionState: Int,
    private val isCurrentlyActive: Boolean
) : View.OnTouchListener {
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        helper.touchReleased = event.action == MotionEvent.ACTION_CANCEL || event.action == MotionEvent.ACTION_UP
        if (helper.touchReleased) {
            // The offset must exceed the whole panel: with two 144 px right actions, dX below -288
            // opens the right panel, while -200 leaves the state unchanged.
            if (dX < -helper.getRightWidth(position)) {
                helper.swipeState = SwipeActionCallback.SWIPE_SHOWN_RIGHT
            } else if (dX > helper.getLeftWidth(position)) {
                helper.swipeState = SwipeActionCallback.SWIPE_SHOWN_LEFT
            }
            if (helper.swipeState != SwipeActionCallback.SWIPE_SHOWN_NONE) {
                recyclerView.setOnTouchListener(
                    SwipeDownListener(
                        helper,
                        canvas,
                        recyclerView,
                        viewHolder,
                        dY,
                        actionState,
                        isCurrentlyActive,
                        position
                    )
                )
                helper.setItemsClickable(recyclerView, false)
            }
        }
        // Not consuming lets RecyclerView's own touch handling run as well.
        return false
    }
}
