package listitem

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * One row of a RecyclerView that creates, binds and follows its own view holder; the adapter
 * that hosts the rows hands each call on to the row at that position.
 */
interface ListItem<VH : RecyclerView.ViewHolder> {
    fun getItemId(): Long
    fun setItemId(itemId: Long)
    fun onCreateViewHolder(parent: ViewGroup): VH
    fun onBindViewHolder(holder: VH, payloads: MutableList<Any>)
    fun onBindViewHolderPayloads(holder: VH, payloads: List<Any>)
    fun onViewRecycled(holder: VH)
    fun onFailedToRecycleView(holder: RecyclerView.ViewHolder)
    fun onViewAttachedToWindow(holder: VH)
    fun onViewDetachedFromWindow(holder: VH)
    fun onAttachedToRecyclerView()
    fun isEnabled()
}
