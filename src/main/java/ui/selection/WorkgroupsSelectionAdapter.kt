/*
 * Shows workgroups as checkboxes in the shared selection-item layout. Each bind copies the item's
 * name and checked flag into the recycled checkbox. It then attaches a listener that writes later
 * toggles back into that item.
 */
package ui.selection

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.norvivex.flex.legacy.databinding.CallGroupSelectionItemBinding
import adapters.Adapter2

class WorkgroupsSelectionAdapter : Adapter2() {

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        with((holder as WorkgroupsViewHolder).checkBox) {
            val entryItem = elementAt(position) as WorkgroupsSelectionItem
            text = entryItem.name
            // Detaching first stops the isChecked assignment from pushing this row's value into
            // the item previously bound to the view.
            setOnCheckedChangeListener(null)
            isChecked = entryItem.checked
            isActivated = entryItem.checked
            setOnCheckedChangeListener(WorkgroupCheckListener(entryItem))
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        WorkgroupsViewHolder(CallGroupSelectionItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))
}
