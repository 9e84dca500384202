/*
 * Shows a RecyclerView list of receiver rows: group headers that expand, a select-all checkbox,
 * and one checkbox per channel or user. Assigning items reports through onSelectionChanged whether
 * anything is selected and then redraws the whole list. Every row uses the same holder class, and
 * clicks go to listener objects that are handed this adapter, so the selection helpers here are
 * what they call back into. getItemViewType and onCreateViewHolder must agree on the type numbers.
 */
package app.listing

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.anchor.AnchorUtil
import app.listing.model.ChannelItem
import app.listing.model.ExpandItem
import app.listing.model.MultiSelectItem
import app.listing.model.SelectAllItem
import app.listing.model.SelectableItem
import app.listing.model.SelectionItem
import multisend.SelectionState
import app.listing.model.UserItem
import app.util.inflate
import app.util.makeGone
import app.util.makeVisible
import com.norvivex.flex.ctech.R
import kotlin.NoWhenBranchMatchedException
import kotlin.properties.Delegates

@SuppressLint("NotifyDataSetChanged")
class MultiSelectAdapter(val onSelectionChanged: (Boolean) -> Unit) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * One holder class for all layouts; each bind looks its views up by id.
     */
    inner class SelectionViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        /**
         * Hidden rows are collapsed to zero size, not removed, so adapter positions still match
         * the items list.
         */
        fun bindCheckBox(box: CheckBox, item: SelectionItem) {
            box.run {
                drawableState
                text = item.label
                isChecked = item.isSelected()
                isActivated = true
            }
            if (item.isVisible) {
                resetLayoutParams()
            } else {
                itemView.makeGone()
                itemView.layoutParams = RecyclerView.LayoutParams(0, 0)
            }
            // A new listener is set on every bind, so a recycled view never acts on the previous
            // row's item.
            box.setOnClickListener(SelectAllClickListener(item, this@MultiSelectAdapter))
        }

        /**
         * Undoes the zero-size collapse, which a recycled view may still carry from another row.
         */
        fun resetLayoutParams() {
            itemView.makeVisible()
            itemView.layoutParams = RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT
            )
        }
    }

    /**
     * Fires on every assignment, even of an equal list; the selection callback runs before the
     * redraw.
     */
    var items: List<MultiSelectItem> by Delegates.observable(emptyList()) { _, _, _ ->
        onSelectionChanged(hasSelectedItems())
        notifyDataSetChanged()
    }

    /**
     * SelectAllItem shares type 2 with channels, so both inflate item_selection; type 0 is never
     * returned here. Any other item class throws IllegalStateException.
     */
    override fun getItemViewType(position: Int): Int {
        return when (items[position]) {
            is ExpandItem -> 1
            is ChannelItem -> 2
            is UserItem -> 3
            is SelectAllItem -> 2
            else -> error("")
        }
    }

    /**
     * Changes only channel and user rows, never headers or the select-all row, and notifies
     * nothing, so the change shows only after a later redraw.
     */
    fun setAllSelected(value: Boolean) {
        items.filter { it is ChannelItem || it is UserItem }.forEach { (it as SelectableItem).setSelected(value) }
    }

    /**
     * Returns true for a list with no channel or user rows, since all over nothing is true.
     */
    fun areAllItemsSelected(): Boolean {
        return items.filter { it is ChannelItem || it is UserItem }.all { (it as SelectableItem).isSelected() }
    }

    /**
     * Returns false when there are no channel or user rows; this is the value passed to
     * onSelectionChanged.
     */
    fun hasSelectedItems(): Boolean {
        val selectableItems = items.filter { it is ChannelItem || it is UserItem }
        return selectableItems.any { (it as SelectableItem).isSelected() }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only creates SelectionViewHolder.
        val viewHolder = holder as SelectionViewHolder
        when (val adapterItem = items[position]) {
            is UserItem,
            is ChannelItem -> {
                val box =
                    viewHolder.itemView.findViewById<CheckBox>(R.id.checkBox_multiSelect_select)
                viewHolder.bindCheckBox(box, adapterItem)
            }
            is ExpandItem -> {
                val view = viewHolder.itemView.findViewById<TextView>(R.id.textView_multiSelect_name)
                val expandIcon = viewHolder.itemView.findViewById<ImageView>(R.id.imageView_multiSelect_expand)
                val expandItem = adapterItem
                expandIcon.isActivated = expandItem.isExpanded
                val itemClass = expandItem.itemClass
                // A header grouping any other class keeps whatever text its recycled view had.
                if (itemClass == ChannelItem::class.java) {
                    view.text = viewHolder.itemView.resources.getString(R.string.item_channels)
                } else if (itemClass == UserItem::class.java) {
                    view.text = viewHolder.itemView.resources.getString(R.string.item_users)
                }
                val itemView = viewHolder.itemView
                itemView.setOnClickListener(TypeSelectClickListener(this, adapterItem))
            }
            is SelectAllItem -> {
                val box =
                    viewHolder.itemView.findViewById<CheckBox>(R.id.checkBox_multiSelect_select)
                val recyclerViewAdapter = this
                val label = adapterItem
                val resources = viewHolder.itemView.resources
                box.text = resources.getString(R.string.item_select_all)
                val state = label.state
                // Partly and fully selected show as checked; nothing selected shows as unchecked.
                box.isChecked = state == SelectionState.PARTIAL_SELECTED || state == SelectionState.ALL_SELECTED
                // Only provisional: the when below sets activated again for ordinals 0 to 2.
                box.isActivated = recyclerViewAdapter.areAllItemsSelected()
                box.setOnClickListener(ToggleSelectClickListener(recyclerViewAdapter, label))
                // The selection state's ordinal overrides the activated look
                when (label.state.ordinal) {
                    0 -> box.isActivated = false
                    1 -> box.isActivated = true
                    2 -> box.isActivated = false
                }
                // The select-all row is always shown at full size, even if its recycled view was
                // collapsed.
                viewHolder.resetLayoutParams()
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // viewType is the row kind getItemViewType gives. Any other value throws.
        val viewTypeOrdinal = viewType
        return when (viewTypeOrdinal) {
            0 -> {
                SelectionViewHolder(parent.inflate(R.layout.item_selection))
            }
            1 -> {
                SelectionViewHolder(parent.inflate(R.layout.item_expand))
            }
            2 -> {
                SelectionViewHolder(parent.inflate(R.layout.item_selection))
            }
            3 -> {
                SelectionViewHolder(parent.inflate(R.layout.item_selection))
            }
            else -> throw NoWhenBranchMatchedException()
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }
}
