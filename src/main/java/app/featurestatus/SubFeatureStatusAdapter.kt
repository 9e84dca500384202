/*
 * Shows sub-features as rows with a tinted status icon, a title and a description. The adapter
 * owns the row list and reports stable ids taken from each item. It creates holders that carry the
 * status-color function. A DiffUtil callback compares an old and a new list, first by id and then
 * by equality.
 */
package app.featurestatus

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.subfeature.SubFeature
import app.util.tintDrawable
import com.norvivex.flex.legacy.databinding.ItemFeatureStatusSubfeatureBinding

class SubFeatureStatusAdapter(val getStatusColor: (Boolean) -> Int) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    init {
        // Stable ids require every SubFeature in the list to have a distinct id, which getItemId
        // supplies.
        setHasStableIds(true)
    }

    override fun getItemId(position: Int): Long = subFeatures[position].id

    /**
     * Public and mutable: callers change it and must notify the adapter themselves.
     */
    val subFeatures = ArrayList<SubFeature>()

    override fun onBindViewHolder(holderRaw: RecyclerView.ViewHolder, position: Int) {
        val holder = holderRaw as SubFeatureViewHolder
        val subFeature = subFeatures[position]
        val icon = holder.binding.imageViewStatus.drawable
        // The icon's current drawable is tinted in place with the color chosen for the item's
        // status.
        tintDrawable(icon, holder.containerView.context, holder.getStatusColor(subFeature.status))
        holder.binding.textViewTitle.setText(subFeature.title)
        holder.binding.textViewDescription.setText(subFeature.description)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding = ItemFeatureStatusSubfeatureBinding.inflate(inflater, parent, false)
        return SubFeatureViewHolder(binding, getStatusColor)
    }

    override fun getItemCount() = subFeatures.size

    /**
     * Items match by id and contents match by SubFeature equality, so a row whose id stays but
     * whose value differs is rebound rather than moved.
     */
    class SubFeatureDiffCallback(val oldList: List<SubFeature>, val newList: List<SubFeature>) : DiffUtil.Callback() {
        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
            oldList[oldItemPosition].id == newList[newItemPosition].id

        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
            oldList[oldItemPosition] == newList[newItemPosition]

        override fun getNewListSize() = newList.size

        override fun getOldListSize() = oldList.size
    }
}
