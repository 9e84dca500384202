/*
 * Keeps the root, title and value views from one MapPositionInfoItemBinding, so binding a row
 * needs no lookups.
 */
package mapinfo

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.norvivex.flex.legacy.databinding.MapPositionInfoItemBinding

class PositionInfoViewHolder(binding: MapPositionInfoItemBinding) : RecyclerView.ViewHolder(binding.root) {
    val view: View = binding.root
    val titleView: TextView = binding.titleView
    val valueView: TextView = binding.valueView
}
