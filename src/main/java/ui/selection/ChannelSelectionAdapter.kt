/*
 * Lists channels as checkboxes and reports the overall selection after each toggle. Binding shows
 * a GroupSelectionItem's name and checked flag, then attaches a GroupItemCheckListener. That
 * listener writes the change back into the item and calls updateSelectAllButtonState. That method
 * counts the checked items and passes two flags to the constructor callback.
 */
package ui.selection

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.norvivex.flex.legacy.databinding.CallGroupSelectionItemBinding
import adapters.Adapter2

class ChannelSelectionAdapter(private val onSelectionChanged: (Boolean, Boolean) -> Unit) : Adapter2() {

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        with((holder as GroupSelectionViewHolder).checkBox) {
            val groupSelectionEntry = elementAt(position) as GroupSelectionItem
            text = groupSelectionEntry.channelName
            // The old listener is detached first, so setting isChecked on a recycled row does not
            // write this row's value into the previously bound item or fire the callback.
            setOnCheckedChangeListener(null)
            isChecked = groupSelectionEntry.checked
            isActivated = groupSelectionEntry.checked
            setOnCheckedChangeListener(GroupItemCheckListener(groupSelectionEntry, ::updateSelectAllButtonState))
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return GroupSelectionViewHolder(CallGroupSelectionItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    /**
     * Passes (any selected, all selected). For example, 2 of 5 checked gives (true, false), 5 of 5
     * gives (true, true), and an empty list gives (false, true).
     */
    fun updateSelectAllButtonState() {
        // count the selected items
        val selectedGroupCount = count { (it as GroupSelectionItem).checked }
        onSelectionChanged(selectedGroupCount > 0, selectedGroupCount == size)
    }
}
