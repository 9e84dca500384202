/*
 * Keeps the root view and checkbox of a row inflated from the shared selection-item layout, for
 * the roles adapter.
 */
package ui.selection

import android.view.View
import android.widget.CheckBox
import androidx.recyclerview.widget.RecyclerView
import com.norvivex.flex.legacy.databinding.CallGroupSelectionItemBinding

class UserRolesViewHolder(binding: CallGroupSelectionItemBinding) : RecyclerView.ViewHolder(binding.root) {
    val root: View = binding.root
    val checkBox: CheckBox = binding.checkBox
}
