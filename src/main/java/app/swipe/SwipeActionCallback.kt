/*
 * Turns a RecyclerView row swipe into a panel of action buttons instead of a dismissal.
 * ItemTouchHelper drives getMovementFlags and onChildDraw; while no panel is shown, each swipe
 * frame installs a SwipeSettleListener holding that frame's offset, and on release it decides
 * whether the row stays open to the left or right. Once a panel is open, a SwipeDownListener waits
 * for the next press and routes its release to handleActionRelease, which maps the tap to an
 * action and calls reset. The listeners and this callback share touchReleased, swipeState and
 * currentViewHolder, and icons are painted separately through drawActionIcons.
 */
package app.swipe

import android.annotation.SuppressLint
import android.graphics.Canvas
import android.view.MotionEvent

import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

import app.feature.ServiceCallbacks
import app.log.AppLogger
import app.util.DensityUtils
import kotlin.math.max
import kotlin.math.min

/**
 * Helper class for managing the swipe actions.
 */
class SwipeActionCallback(
    private val leftActions: List<SwipeAction>,
    private val rightActions: List<SwipeAction>,
    private val stateProvider: () -> ServiceCallbacks
) : ItemTouchHelper.Callback() {
    /**
     * Row whose icons drawActionIcons paints; set on every swipe frame and cleared by reset.
     */
    var currentViewHolder: RecyclerView.ViewHolder? = null

    /**
     * Set when the finger was lifted or the gesture was cancelled.
     */
    var touchReleased = false
    /**
     * Holds one of the SWIPE_SHOWN_ constants; SwipeSettleListener sets LEFT or RIGHT on release
     * and reset sets it back to NONE.
     */
    var swipeState = SWIPE_SHOWN_NONE

    /**
     * Total width of the enabled left actions for the item at [position].
     */
    fun getLeftWidth(position: Int): Float = leftActions.count { it.actionEnabled(position) }.toFloat() * actionWidth

    /**
     * Total width of the enabled right actions for the item at [position].
     */
    fun getRightWidth(position: Int): Float = rightActions.count { it.actionEnabled(position) }.toFloat() * actionWidth

    /**
     * Half of a 24 dp icon in pixels, e.g. 48 px at density 2 gives 24, used to center each icon
     * in its slot.
     */
    private val iconHalfSize = DensityUtils.dpToPx(24f).toInt() / 2
    /**
     * Pixel width of one action slot; the panel widths above and the tap hit-testing both divide
     * the row into slots of this size.
     */
    private val actionWidth: Int = DensityUtils.dpToPx(72f).toInt()

    /**
     * After the touch was released no swipe direction is reported; the released flag
     * stays set only while actions are shown.
     */
    override fun convertToAbsoluteDirection(flags: Int, direction: Int): Int {
        // With no direction allowed, the release is not taken as a completed swipe in either
        // direction.
        if (touchReleased) {
            touchReleased = (swipeState != SWIPE_SHOWN_NONE)
            return 0
        }
        return super.convertToAbsoluteDirection(flags, direction)
    }

    /**
     * Drag is never enabled. Swiping left needs at least one enabled right action for the
     * position, and swiping right at least one enabled left action, since a left swipe uncovers
     * the right-hand panel; rows that are not PositionHolder get no flags at all.
     */
    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int =
        ((viewHolder as? PositionHolder)?.position?.let {
            ItemTouchHelper.Callback.makeMovementFlags(
                0,
                (if (rightActions.any { action -> action.actionEnabled(it) }) ItemTouchHelper.LEFT else 0) or
                        (if (leftActions.any { action -> action.actionEnabled(it) }) ItemTouchHelper.RIGHT else 0)
            )
        } ?: 0)

    @SuppressLint("ClickableViewAccessibility")
    override fun onChildDraw(
        c: Canvas,
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        dX: Float,
        dY: Float,
        actionState: Int,
        isCurrentlyActive: Boolean
    ) {
        // The row is first drawn at the raw finger offset; the branches below may draw it again.
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
        val position = (viewHolder as PositionHolder).position
        var finalDX = dX
        // Idle and drag states only get the plain draw.
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            if (swipeState != SWIPE_SHOWN_NONE) {
                if (swipeState == SWIPE_SHOWN_LEFT) {
                    // Keeps the open left panel uncovered: with two enabled left actions at 144 px
                    // each, the row is held at least 288 px to the right even as dX shrinks.
                    finalDX = max(dX, getLeftWidth(position))
                }
                if (swipeState == SWIPE_SHOWN_RIGHT) {
                    // Mirror case: the row is held at least the right panel's width to the left.
                    finalDX = min(dX, -getRightWidth(position))
                }
                super.onChildDraw(c, recyclerView, viewHolder, finalDX, dY, actionState, isCurrentlyActive)
            } else {
                // Replaced on each frame, so the listener always carries the latest dX when the
                // finger lifts and decides whether a panel opens.
                recyclerView.setOnTouchListener(
                    SwipeSettleListener(
                        this,
                        dX,
                        position,
                        c,
                        recyclerView,
                        viewHolder,
                        dY,
                        actionState,
                        isCurrentlyActive
                    )
                )
            }
            currentViewHolder = viewHolder
        }
        // While no panel is shown, the row follows the finger unclamped.
        if (swipeState == SWIPE_SHOWN_NONE) {
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
        }
    }

    /**
     * Paints the enabled action icons of currentViewHolder onto c, vertically centered on the row,
     * regardless of swipeState; icons whose drawable cannot be loaded are dropped by mapNotNull.
     */
    fun drawActionIcons(c: Canvas) {
        currentViewHolder?.let { currentViewHolder ->
            val viewHolderPosition = (currentViewHolder as PositionHolder).position
            val height = (currentViewHolder.itemView.bottom - currentViewHolder.itemView.top) / 2
            val midY = currentViewHolder.itemView.top + height
            leftActions.filter { it.actionEnabled(viewHolderPosition) }.map { it.iconRes(viewHolderPosition) }
                .mapNotNull { ResourcesCompat.getDrawable(currentViewHolder.itemView.resources, it, null) }.forEachIndexed { index, drawable ->
                    drawable.let {
                        // Left icon i is centered in slot i from the left edge: with 144 px slots,
                        // the second icon's center is at 216 px.
                        val iconMid = (index + 0.5f) * actionWidth
                        val left = iconMid.toInt() - iconHalfSize
                        val top = midY - iconHalfSize
                        val right = iconMid.toInt() + iconHalfSize
                        val bottom = midY + iconHalfSize
                        it.setBounds(left, top, right, bottom)
                        it.draw(c)
                    }
                }
            val measuredWidth = currentViewHolder.itemView.measuredWidth
            rightActions.filter { it.actionEnabled(viewHolderPosition) }.map { it.iconRes(viewHolderPosition) }
                .mapNotNull { ResourcesCompat.getDrawable(currentViewHolder.itemView.resources, it, null) }.forEachIndexed { index, drawable ->
                    drawable.let {
                        // Right icons count from the right edge, so the first enabled right action
                        // sits rightmost: on a 1080 px row with 144 px slots, its center is at
                        // 1008 px.
                        val iconMid = measuredWidth - ((index + 0.5f) * actionWidth).toInt()
                        val left = iconMid - iconHalfSize
                        val top = midY - iconHalfSize
                        val right = iconMid + iconHalfSize
                        val bottom = midY + iconHalfSize
                        it.setBounds(left, top, right, bottom)
                        it.draw(c)
                    }
                }
        }
    }


    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
// Do nothing here, we don't care when user swipes we see just buttons
    }

    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ): Boolean {
        // No drag move is ever accepted; getMovementFlags grants no drag directions anyway.
        return false
    }

    /**
     * Returns to the closed state: clears the shared fields, swaps in a touch listener that
     * consumes nothing, and re-enables clicks on the attached rows.
     */
    @SuppressLint("ClickableViewAccessibility")
    fun reset(view: RecyclerView) {
        AppLogger.warning { "restoreNotShownState" }
        currentViewHolder = null
        touchReleased = false
        view.setOnTouchListener { _, _ -> false }
        setItemsClickable(view, true)
        swipeState = SWIPE_SHOWN_NONE
    }

    /**
     * Only touches rows currently attached as children; rows bound later keep whatever
     * clickability they already have.
     */
    fun setItemsClickable(recyclerView: RecyclerView, isClickable: Boolean) {
        for (i in 0 until recyclerView.childCount) {
            recyclerView.getChildAt(i).isClickable = isClickable
            recyclerView.getChildAt(i).isLongClickable = isClickable
        }
    }

    /**
     * Called by the listener from SwipeDownListener for every event after the press. Only
     * ACTION_UP acts, and it always ends with reset, so any release, inside the row or elsewhere,
     * closes the panel.
     */
    fun handleActionRelease(
        canvas: Canvas,
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        dY: Float,
        actionState: Int,
        isCurrentlyActive: Boolean,
        position: Int,
        event: MotionEvent
    ) {
        if (event.action == MotionEvent.ACTION_UP) {
            // Draws the row back at zero offset before the panel is closed.
            super.onChildDraw(canvas, recyclerView, viewHolder, 0f, dY, actionState, isCurrentlyActive)
            // Only a release whose y falls within the open row's vertical span can trigger an
            // action.
            val clickInBounds = event.y <= viewHolder.itemView.bottom && event.y >= viewHolder.itemView.top
            val callbacks = stateProvider()
            if (clickInBounds && swipeState == SWIPE_SHOWN_LEFT) {
                val list = leftActions.filter { it.actionEnabled(position) }
                // Slot index from the left edge: with 144 px slots, a release at x 200 picks index
                // 1; an index past the enabled actions, such as a tap on the row content, runs
                // nothing.
                val index = (event.x / actionWidth).toInt()
                if (index <= list.lastIndex) list[index].action(position, callbacks)
            } else if (clickInBounds && swipeState == SWIPE_SHOWN_RIGHT) {
                val list = rightActions.filter { it.actionEnabled(position) }
                // Counted from the right edge: on a 1080 px row, a release at x 1000 gives 80 /
                // 144, index 0, the rightmost action.
                val index = ((viewHolder.itemView.measuredWidth - event.x) / actionWidth).toInt()
                if (index <= list.lastIndex) list[index].action(position, callbacks)
            }
            reset(recyclerView)
        }
    }

    /**
     * Values for swipeState; the shown code only compares them for equality.
     */
    companion object {
        const val SWIPE_SHOWN_NONE = 1
        const val SWIPE_SHOWN_LEFT = 2
        const val SWIPE_SHOWN_RIGHT = 3
    }
}
