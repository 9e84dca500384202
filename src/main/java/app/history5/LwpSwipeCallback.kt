/*
 * Lets an ItemTouchHelper delete history entries by swiping them left or right. A swipe passes the
 * row's position to the PositionDeleter it was given. Dragging is never enabled.
 */
package app.history5

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

internal class LwpSwipeCallback(private val adapter: PositionDeleter) : ItemTouchHelper.Callback() {

    override fun getMovementFlags(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
    ): Int {
        // A holder of any other type casts to null, and null is not false. Such rows therefore get
        // no swipe directions either.
        val entryViewHolder = viewHolder as? HistoryAdapter.EntryViewHolder
        // Only entries that are not selected can be swiped away.
        return ItemTouchHelper.Callback.makeMovementFlags(
            0, if (entryViewHolder?.selected == false) ItemTouchHelper.START or ItemTouchHelper.END else 0
        )
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        // The position is read from the holder's binding adapter when the swipe happens, so it
        // reflects rows already removed.
        adapter.deleteAt(viewHolder.bindingAdapterPosition)
    }

    /**
     * Drag flags are always zero, so ItemTouchHelper starts no moves and this return value is not
     * acted on.
     */
    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder,
    ) = true
}
