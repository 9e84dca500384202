/*
 * Holds one feature row's binding together with the colour function and expand listener passed in
 * by the adapter. The nested sub-feature adapter is built on the first access to subFeaturesLazy,
 * so its setup runs once per holder instead of once per bind.
 */
package featurestatus

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.featurestatus.SubFeatureStatusAdapter
import app.ui.callbacks.OnSelectionChangedListener
import app.util.setSelectableBackground
import com.norvivex.flex.legacy.databinding.ItemFeatureStatusFeatureBinding

class FeatureViewHolder(
        internal val binding: ItemFeatureStatusFeatureBinding,
        internal val getStatusColor: (ready: Boolean) -> Int,
        internal val onExpandButtonClickListener: OnSelectionChangedListener
) : RecyclerView.ViewHolder(binding.root) {

    internal val containerView = binding.root

    init {
        binding.imageViewExpandButton.setSelectableBackground()
    }

    internal val subFeaturesLazy: Lazy<SubFeatureStatusAdapter> =
            lazy(SubFeaturesSetup(this))
}
