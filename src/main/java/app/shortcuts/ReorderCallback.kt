/*
 * Drives drag-and-drop reordering of the shortcut grid through ItemTouchHelper. Both long-press
 * dragging and each move are gated by the adapter's dragEnabled flag. Every accepted move is
 * reported to the ReorderListener, and swiping is not offered.
 */
package app.shortcuts

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

class ReorderCallback(
    private val listener: ReorderListener,
    private val adapter: ShortcutAdapter
) : ItemTouchHelper.Callback() {

    interface ReorderListener {
        fun onItemMove(fromPosition: Int, toPosition: Int)
    }

    override fun isLongPressDragEnabled(): Boolean {
        return adapter.dragEnabled
    }

    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        // All four directions, since items sit in a grid.
        val dragFlags = ItemTouchHelper.UP or ItemTouchHelper.DOWN or
                ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT

        return makeMovementFlags(dragFlags, 0)
    }

    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ): Boolean {

        if (!adapter.dragEnabled) {
            return false
        }

        val fromPosition = viewHolder.adapterPosition
        val toPosition = target.adapterPosition

        // Returning true tells ItemTouchHelper the move was accepted; the list itself is changed
        // only by the listener.
        listener.onItemMove(fromPosition, toPosition)
        return true
    }

    override fun onSwiped(holder: RecyclerView.ViewHolder, direction: Int) {
    }
}
