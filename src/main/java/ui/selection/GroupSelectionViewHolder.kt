/*
 * Holds a row inflated from the selection-item binding and exposes its root view and checkbox.
 */
package ui.selection

import android.view.View
import android.widget.CheckBox
import androidx.recyclerview.widget.RecyclerView
import com.norvivex.flex.legacy.databinding.CallGroupSelectionItemBinding

class GroupSelectionViewHolder(binding: CallGroupSelectionItemBinding) : RecyclerView.ViewHolder(binding.root) {
    val root: View = binding.root
    val checkBox: CheckBox = binding.checkBox
}
