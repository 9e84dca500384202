/*
 * Shows the receiver picker as one RecyclerView list of select-all, header, channel and user rows,
 * and keeps each row's selection and visibility in the item objects themselves. Assigning items
 * fires ItemsObserver, which reports whether any receiver is selected and redraws the whole list.
 * Row clicks go to ItemClickListener, SelectAllClickListener and ToggleTypeClickListener. These
 * change the items, then call back into this adapter's selection helpers and notify methods.
 * Channel, user and select-all rows share the selection layout, and group headers use the expand
 * layout.
 */
package app.channelfilter

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.norvivex.flex.ctech.R
import app.util.inflate
import app.util.makeGone
import app.util.makeVisible
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty
import multisend.ChannelItem
import multisend.ExpandItem
import multisend.MultiSendItem
import multisend.ReceiverModel
import multisend.SelectAllItem
import multisend.SelectableItem
import multisend.SelectionState.ALL_SELECTED
import multisend.SelectionState.NONE
import multisend.SelectionState.PARTIAL_SELECTED
import multisend.UserItem

@SuppressLint("NotifyDataSetChanged")
class MultiSendAdapter(val onSelectionChanged: (Boolean) -> Unit) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The initial empty list does not fire afterChange; only later assignments to items do.
     */
    private val itemsDelegate = ItemsObserver(emptyList(), this)
    var items : List<MultiSendItem> by itemsDelegate

    inner class ItemHolder(view : View) : RecyclerView.ViewHolder(view) {

        /**
         * A hidden row is set to gone and also given a 0 by 0 layout, so a collapsed group takes
         * no space. Holders are recycled, so visible rows must get full size back through
         * expandItemView.
         */
        fun bindCheckItem(box: CheckBox, item: ReceiverModel) {

            box.drawableState
            box.text  = item.title
            box.isChecked = item.isSelected
            box.isActivated = true

            if (item.visible) {
                expandItemView()
            } else {
                itemView.makeGone()
                itemView.layoutParams = RecyclerView.LayoutParams(0, 0)
            }

            // A new listener is set on each bind, so it refers to the item now shown in this
            // recycled holder.
            box.setOnClickListener(ItemClickListener(item, this@MultiSendAdapter))
        }

        fun expandItemView() {
            itemView.makeVisible()
            itemView.layoutParams = RecyclerView.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
        }
    }

    override fun getItemViewType(position: Int): Int {

        val item = items[position]

        // 1: expandable header, 2: select-all and channel rows, 3: user rows
        return when {
            item is SelectAllItem -> 2
            item is ChannelItem -> 2
            item is UserItem -> 3
            // Any other MultiSendItem subtype reaches error and throws IllegalStateException.
            item is ExpandItem -> 1
            else -> error("")
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        // The cast holds because onCreateViewHolder only ever creates ItemHolder.
        val itemHolder : ItemHolder = holder as ItemHolder
        val item = items[position]

        when (item) {

            is ChannelItem -> {
                val box = itemHolder.itemView.findViewById<CheckBox>(R.id.checkBox_multiSelect_select)
                itemHolder.bindCheckItem(box, item)
            }

            is UserItem -> {
                val box = itemHolder.itemView.findViewById<CheckBox>(R.id.checkBox_multiSelect_select)
                itemHolder.bindCheckItem(box, item)
            }

            is ExpandItem -> {

                val label = itemHolder.itemView.findViewById<TextView>(R.id.textView_multiSelect_name)
                val box = itemHolder.itemView.findViewById<ImageView>(R.id.imageView_multiSelect_expand)
                box.isActivated = item.expanded

                // Only the channel and user classes set a label; any other type leaves the text as
                // it was.
                when (item.type) {
                    ChannelItem::class.java -> label.text = itemHolder.itemView.resources.getString(R.string.item_channels)
                    UserItem::class.java -> label.text = itemHolder.itemView.resources.getString(R.string.item_users)
                }

                itemHolder.itemView.setOnClickListener(ToggleTypeClickListener(this, item))
            }

            is SelectAllItem -> {
                val box = itemHolder.itemView.findViewById<CheckBox>(R.id.checkBox_multiSelect_select)
                box.text = itemHolder.itemView.resources.getString(R.string.item_select_all)
                box.isChecked = (item.state == ALL_SELECTED || item.state == PARTIAL_SELECTED)
                box.isActivated = isAllSelected()

                box.setOnClickListener(SelectAllClickListener(this, item))

                // Activated only in ALL_SELECTED, so a partial selection shows as checked but not
                // activated.
                when(item.state) {
                    NONE -> box.isActivated = false
                    ALL_SELECTED -> box.isActivated = true
                    PARTIAL_SELECTED -> box.isActivated = false
                }

                // Restores full size in case bindCheckItem collapsed this recycled view earlier.
                itemHolder.expandItemView()
            }
        }
    }

    /**
     * Types 0, 2 and 3 all inflate the selection layout; any other type throws
     * ArrayIndexOutOfBoundsException.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        return when (viewType) {

            0 -> ItemHolder(parent.inflate(R.layout.item_selection))
            1 -> ItemHolder(parent.inflate(R.layout.item_expand))
            2 -> ItemHolder(parent.inflate(R.layout.item_selection))
            3 -> ItemHolder(parent.inflate(R.layout.item_selection))

            else -> throw ArrayIndexOutOfBoundsException(viewType)
        }
    }

    /**
     * Only channel and user rows count; with none present, all returns true, so a list holding
     * only the select-all row and two headers counts as all selected.
     */
    fun isAllSelected(): Boolean =

        items
        .filter { it is ChannelItem || it is UserItem }
        .all { (it as SelectableItem).isSelected }

    /**
     * False when no channel or user row exists.
     */
    fun isAnySelected(): Boolean =

        items
            .filter { it is ChannelItem || it is UserItem }
            .any { (it as SelectableItem).isSelected }

    /**
     * Changes the items only, so the caller must notify the adapter afterwards, as
     * SelectAllClickListener does.
     */
    fun setSelectionForAll(selection: Boolean) {
        items
            .filter { it is ChannelItem || it is UserItem }
            .forEach { (it as SelectableItem).isSelected = selection }
    }

    override fun getItemCount(): Int = items.size

    class ItemsObserver(initialValue: List<MultiSendItem>,
                        private val owner: MultiSendAdapter
    ) : ObservableProperty<List<MultiSendItem>>(initialValue) {

        /**
         * Runs after every assignment to items, even of an equal list, reporting the selection
         * before the full redraw.
         */
        override fun afterChange(property: KProperty<*>, oldValue: List<MultiSendItem>, newValue: List<MultiSendItem>) {

            owner.onSelectionChanged(owner.isAnySelected())
            owner.notifyDataSetChanged()

        }
    }
}
