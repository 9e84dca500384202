/*
 * Holds one category row's views and its expand-click listener, and creates the nested feature
 * adapter lazily. The constructor clips the category layout and gives the expand button a
 * selectable background. The nested list is only configured when featureAdapter is first read.
 */
package app.featurestatus2

import androidx.recyclerview.widget.RecyclerView
import app.ui.callbacks.OnSelectionChangedListener
import app.util.setSelectableBackground
import com.norvivex.flex.legacy.databinding.ItemFeatureStatusCategoryBinding

internal class CategoryViewHolder(
    val binding: ItemFeatureStatusCategoryBinding,
    getStatusColor: (Boolean) -> Int,
    val onExpandButtonClickListener: OnSelectionChangedListener,
) : RecyclerView.ViewHolder(binding.root) {

    val containerView = binding.root

    /**
     * Kotlin's lazy runs FeatureListSetup once, on first access, so the inner adapter and its
     * divider decoration are attached to this holder's recycler view a single time, however often
     * the row is rebound.
     */
    val featureAdapter = lazy(
        initializer = FeatureListSetup(
            statusColorProvider = getStatusColor,
            holder = this,
        )
    )

    init {
        binding.layoutCategory.apply {
            // Clips drawn children to this layout's outline.
            clipToOutline = true
        }
        binding.imageViewExpandButton.apply {
            setSelectableBackground()
        }
    }
}
