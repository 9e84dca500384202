package adapters

import androidx.recyclerview.widget.RecyclerView

/**
 * A RecyclerView adapter that is also the list of its rows' items (the selection dialogs fill it
 * with addAll and read it back with elementAt); callers notify the view after changing it.
 */
abstract class Adapter2(val items: MutableList<Any> = ArrayList()) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>(), MutableList<Any> by items {

    override fun getItemCount(): Int = size
}
