package adapters

import androidx.recyclerview.widget.RecyclerView

/** A RecyclerView adapter over a plain list of items; subclasses create and bind the rows. */
abstract class RecyclerListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val items = ArrayList<Any?>()

    fun get(position: Int): Any? = items[position]

    fun clear() = items.clear()

    fun addAll(values: Collection<*>) {
        items.addAll(values)
    }

    override fun getItemCount(): Int = items.size
}
