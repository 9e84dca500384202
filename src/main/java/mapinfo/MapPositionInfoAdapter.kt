/*
 * Shows PositionInfoItem title/value pairs in a RecyclerView: onCreateViewHolder inflates one item
 * layout per row, and onBindViewHolder copies the item's fields into that holder.
 */
package mapinfo

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.norvivex.flex.features.map.dialogs.mapinfo.PositionInfoItem
import com.norvivex.flex.legacy.databinding.MapPositionInfoItemBinding
import vo.Adapter2

class MapPositionInfoAdapter : Adapter2() {
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Holders come only from onCreateViewHolder, so this cast matches; a non-PositionInfoItem
        // element would throw ClassCastException.
        val holder = holder as PositionInfoViewHolder

        val item = elementAt(position) as PositionInfoItem

        holder.titleView.text = item.title
        holder.valueView.text = item.value
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding = MapPositionInfoItemBinding.inflate(inflater, parent, false)
        return PositionInfoViewHolder(binding)
    }
}
