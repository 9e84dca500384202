// The FastAdapter list library's adapter host and model adapter (not served with the app's own
// list row type, listitem.ListItem) under the names listdiff/ListUpdateForwarder.kt and
// app/recycler/ViewHolderRegistry.kt use: c_2 is a model adapter, `a` its host and `b` its order
// there; the host's g0/h0/f0/I announce inserted, removed, changed and moved rows, d0 counts the
// rows of the adapters ordered before a given one, and `n` holds its extensions, told (d) before
// a move.
package app.adapter

import androidx.recyclerview.widget.RecyclerView
import l5.ListItem

abstract class c_2<Model, Item : ListItem<out RecyclerView.ViewHolder>> {
    @JvmField var a: FastAdapter? = null
    @JvmField var b: Int = -1
    abstract val adapterItemCount: Int
}

abstract class FastAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    interface Extension {
        fun d()
    }

    val adapters = ArrayList<c_2<*, *>>()
    val n = LinkedHashMap<Class<*>, Extension>()

    fun d0(order: Int): Int = adapters.filter { it.b < order }.sumOf { it.adapterItemCount }

    fun g0(position: Int, count: Int) = notifyItemRangeInserted(position, count)

    fun h0(position: Int, count: Int) = notifyItemRangeRemoved(position, count)

    fun f0(position: Int, count: Int, payload: Any?) = notifyItemRangeChanged(position, count, payload)

    fun I(fromPosition: Int, toPosition: Int) = notifyItemMoved(fromPosition, toPosition)
}
