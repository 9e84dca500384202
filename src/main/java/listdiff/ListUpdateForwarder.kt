/*
 * Relays DiffUtil's update callbacks to the owner's adapter, shifting every position by
 * globalOffset. For example, with an offset of 5, an insert of 3 at position 2 becomes g0(7, 3).
 * When owner.a is null, every update is dropped.
 */
package listdiff

import androidx.recyclerview.widget.ListUpdateCallback
import androidx.recyclerview.widget.RecyclerView
import l5.ListItem
import app.adapter.c_2

class ListUpdateForwarder<A : c_2<Model, Item>, Model, Item : ListItem<out RecyclerView.ViewHolder>>(val owner: A) : ListUpdateCallback {
    override fun onInserted(position: Int, count: Int) {
        val adapter = owner.a
        adapter?.g0(globalOffset + position, count)
    }

    override fun onRemoved(position: Int, count: Int) {
        val adapter = owner.a
        adapter?.h0(globalOffset + position, count)
    }

    override fun onChanged(position: Int, count: Int, payload: Any?) {
        val adapter = owner.a
        adapter?.f0(globalOffset + position, count, payload)
    }

    override fun onMoved(fromPosition: Int, toPosition: Int) {
        val adapter = owner.a
        adapter?.let {
            val globalPosition = globalOffset + fromPosition
            // Let every registered extension react before the move is dispatched
            for (extension in it.n.values) {
                extension.d()
            }
            // Both ends of a move are shifted by the same offset. For example, an offset of 4
            // turns a move from 0 to 2 into I(4, 6).
            it.I(globalPosition, globalOffset + toPosition)
        }
    }

    /**
     * Recomputed from owner.a and owner.b on every access and never cached. It is 0 when owner.a
     * is null.
     */
    val globalOffset: Int
        get() = owner.a?.d0(owner.b) ?: 0
}
