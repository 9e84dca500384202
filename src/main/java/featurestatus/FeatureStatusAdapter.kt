/*
 * Recycler adapter for features. Each row shows a status icon tinted by the feature's active flag,
 * a name, and an expand button that reveals a nested list of sub-features. The caller fills the
 * public subCategories list and notifies the adapter itself. An expand click only reports the
 * feature id and the requested state, so the listener has to update the entity and trigger a
 * rebind. Each holder creates its nested adapter lazily, and every bind refreshes that adapter
 * with a DiffUtil diff.
 */
package featurestatus

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.featurestatus.SubFeatureStatusAdapter
import app.ui.callbacks.OnSelectionChangedListener
import app.util.makeGone
import app.util.makeVisible
import app.util.tintDrawable
import model.FeatureUiEntity
import com.norvivex.flex.legacy.databinding.ItemFeatureStatusFeatureBinding

class FeatureStatusAdapter(
        private val getStatusColor: (ready: Boolean) -> Int,
        private val onExpandButtonClickListener: OnSelectionChangedListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    val subCategories: ArrayList<FeatureUiEntity> = arrayListOf()

    init {
        // Stable ids come from FeatureUiEntity.id, so ids must be unique within subCategories.
        setHasStableIds(true)
    }

    override fun getItemId(position: Int): Long {
        return subCategories[position].id
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // This cast holds because onCreateViewHolder only creates FeatureViewHolder; any other
        // holder type would throw ClassCastException.
        holder as FeatureViewHolder

        val featureUiEntity = subCategories[position]

        val imageViewStatusDrawable = holder.binding.imageViewStatus.drawable
        tintDrawable(
                imageViewStatusDrawable, holder.containerView.context,
                holder.getStatusColor.invoke(featureUiEntity.active)
        )

        holder.binding.textViewName.text = featureUiEntity.name

        val expanded = featureUiEntity.expanded

        holder.binding.imageViewExpandButton.isActivated = expanded
        // A new listener is set on every bind, so it captures the entity and expanded state of the
        // current bind.
        holder.binding.imageViewExpandButton.setOnClickListener(ExpandClickListener(holder, featureUiEntity, expanded))

        // Features with no sub-features hide the button, but the nested list still follows the
        // expanded flag below.
        if (featureUiEntity.subCategories.isNotEmpty()) {
            holder.binding.imageViewExpandButton.makeVisible()
        } else {
            holder.binding.imageViewExpandButton.makeGone()
        }

        val subFeatureStatusAdapter = holder.subFeaturesLazy.value
        val subCategories = featureUiEntity.subCategories
        // The diff compares the nested adapter's current list with the new one, so it must run
        // before that list is cleared.
        val diffCallback = SubFeatureStatusAdapter.SubFeatureDiffCallback(subFeatureStatusAdapter.subFeatures, subCategories)
        val diffResult = DiffUtil.calculateDiff(diffCallback)
        subFeatureStatusAdapter.subFeatures.clear()
        subFeatureStatusAdapter.subFeatures.addAll(subCategories)
        diffResult.dispatchUpdatesTo(subFeatureStatusAdapter)

        if (expanded) {
            holder.binding.recyclerViewSubfeatures.makeVisible()
        } else {
            holder.binding.recyclerViewSubfeatures.makeGone()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = ItemFeatureStatusFeatureBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return FeatureViewHolder(binding, getStatusColor, onExpandButtonClickListener)
    }

    override fun getItemCount(): Int {
        return subCategories.size
    }

    class FeatureDiffCallback(
            private val oldList: List<FeatureUiEntity>,
            private val newList: List<FeatureUiEntity>
    ) : DiffUtil.Callback() {
        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            return oldList[oldItemPosition].id == newList[newItemPosition].id
        }

        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            // Content equality uses FeatureUiEntity's equals, so the comparison goes only as deep
            // as that equals does.
            return oldList[oldItemPosition] == newList[newItemPosition]
        }

        override fun getNewListSize(): Int {
            return newList.size
        }

        override fun getOldListSize(): Int {
            return oldList.size
        }
    }
}
