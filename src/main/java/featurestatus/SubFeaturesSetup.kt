/*
 * Serves as the initializer behind FeatureViewHolder.subFeaturesLazy. It creates the sub-feature
 * adapter with the holder's colour function, attaches it to the row's nested RecyclerView and adds
 * a divider decoration. Calling it again on the same view would stack another decoration, and the
 * lazy wrapper prevents that by running it only once.
 */
package featurestatus

import androidx.recyclerview.widget.SimpleItemAnimator
import app.featurestatus.SubFeatureStatusAdapter
import app.ui.widget.SkipLastDividerDecoration
import com.norvivex.flex.ctech.R

class SubFeaturesSetup(private val holder: FeatureViewHolder) : () -> (SubFeatureStatusAdapter) {
    override fun invoke(): SubFeatureStatusAdapter {
        val statusColorFunction = holder.getStatusColor
        val subFeatureStatusAdapter = SubFeatureStatusAdapter(statusColorFunction)
        holder.binding.recyclerViewSubfeatures.adapter = subFeatureStatusAdapter
        holder.binding.recyclerViewSubfeatures.addItemDecoration(
            SkipLastDividerDecoration(holder.containerView.context,
                R.drawable.view_divider_horizontal_space_1dp))
        (holder.binding.recyclerViewSubfeatures.itemAnimator as? SimpleItemAnimator)
            // disables the crossfade on item changes
            ?.supportsChangeAnimations = false
        return subFeatureStatusAdapter
    }
}
