/*
 * RecyclerView adapter for feature status categories, where each row shows a name, an expand
 * button and a nested feature list. Callers fill the public categories list and must notify the
 * adapter themselves. On bind, the nested adapter's contents are replaced through a DiffUtil diff.
 * The expanded flag sets the button's activated state and whether the nested list and divider
 * show. Expand clicks go to the listener passed in, with the category id and the requested state.
 */
package app.featurestatus2

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.ui.callbacks.OnSelectionChangedListener
import app.util.makeGone
import app.util.makeVisible
import com.norvivex.flex.legacy.databinding.ItemFeatureStatusCategoryBinding
import featuremodel.CategoryUiEntity
import featurestatus.FeatureStatusAdapter

class FeatureStatusCategoryAdapter(
    private val statusColorProvider: (Boolean) -> Int,
    private val onExpandButtonClickListener: OnSelectionChangedListener,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    init {
        // Stable ids come from getItemId, so category ids must be distinct within the list for
        // RecyclerView to track rows.
        setHasStableIds(true)
    }

    /**
     * Callers mutate this directly, and the adapter sends no change notifications for it.
     */
    val categories = ArrayList<CategoryUiEntity>()

    override fun getItemCount() = categories.size

    /**
     * Widens the Int id to Long, e.g. id 7 becomes stable id 7L.
     */
    override fun getItemId(position: Int) = categories[position].id.toLong()

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only creates CategoryViewHolder.
        holder as CategoryViewHolder
        val categoryUiEntity = categories[position]
        holder.binding.textViewCategoryName.text = categoryUiEntity.name
        val isExpanded = categoryUiEntity.expanded
        holder.binding.imageViewExpandButton.apply {
            isActivated = isExpanded
            // Each bind installs a new listener, so the captured expanded value matches the state
            // shown at that moment.
            setOnClickListener(
                CategoryExpandClickListener(
                    holder = holder,
                    categoryUiEntity = categoryUiEntity,
                    expanded = isExpanded
                )
            )
            // Categories with no subcategories get no expand button.
            if (categoryUiEntity.subCategories.isNotEmpty()) {
                makeVisible()
            } else {
                makeGone()
            }
        }
        // Reading the delegate triggers the holder's lazy setup on the first bind.
        val subCategoryAdapter by holder.featureAdapter
        val newSubCategories = categoryUiEntity.subCategories
        // calculateDiff finishes before the list is cleared, so it compares the previous contents
        // with the new ones.
        val diffResult = DiffUtil.calculateDiff(
            FeatureStatusAdapter.FeatureDiffCallback(
                oldList = subCategoryAdapter.subCategories,
                newList = newSubCategories,
            )
        )
        // The backing list is replaced before dispatch, so the nested adapter serves the new data
        // when it is notified.
        subCategoryAdapter.subCategories.clear()
        subCategoryAdapter.subCategories.addAll(newSubCategories)
        diffResult.dispatchUpdatesTo(subCategoryAdapter)
        // The nested list and divider are shown or hidden together, following the expanded flag.
        if (isExpanded) {
            holder.binding.recyclerViewFeatures.makeVisible()
            holder.binding.viewDivider.makeVisible()
        } else {
            holder.binding.recyclerViewFeatures.makeGone()
            holder.binding.viewDivider.makeGone()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = ItemFeatureStatusCategoryBinding
            .inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        return CategoryViewHolder(
            binding = binding,
            getStatusColor = statusColorProvider,
            onExpandButtonClickListener = onExpandButtonClickListener,
        )
    }

    /**
     * Matches categories by id for identity and by equals for contents. For example, the same id
     * at old position 0 and new position 2 is treated as a move, and the same id with unequal
     * entities is treated as a change.
     */
    class CategoryDiffCallback(
        val oldList: List<CategoryUiEntity>,
        val newList: List<CategoryUiEntity>,
    ) : DiffUtil.Callback() {

        override fun getOldListSize() = oldList.size

        override fun getNewListSize() = newList.size

        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            return oldList[oldItemPosition].id == newList[newItemPosition].id
        }

        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            return oldList[oldItemPosition] == newList[newItemPosition]
        }
    }
}
