/*
 * Builds the nested feature adapter for one category row and wires it into that row's recycler
 * view. It serves as the initializer of the holder's lazy delegate, so invoke runs once per
 * holder. Each extra call would replace the adapter and add one more divider decoration, because
 * addItemDecoration appends.
 */
package app.featurestatus2

import androidx.recyclerview.widget.SimpleItemAnimator
import app.ui.widget.SkipLastDividerDecoration
import com.norvivex.flex.ctech.R
import featurestatus.FeatureStatusAdapter

internal class FeatureListSetup(
    private val statusColorProvider: (Boolean) -> Int,
    private val holder: CategoryViewHolder,
) : () -> FeatureStatusAdapter {

    override fun invoke(): FeatureStatusAdapter {
        return FeatureStatusAdapter(
            getStatusColor = statusColorProvider,
            onExpandButtonClickListener = holder.onExpandButtonClickListener,
        ).also { adapter ->
            holder.binding.recyclerViewFeatures.apply {
                setAdapter(adapter)
                // Adds a divider decoration built from the holder's context and the
                // view_divider_horizontal_1dp drawable.
                addItemDecoration(
                    SkipLastDividerDecoration(
                        context = holder.containerView.context,
                        drawableResId = R.drawable.view_divider_horizontal_1dp
                    )
                )
            }
            (holder.binding.recyclerViewFeatures.itemAnimator as? SimpleItemAnimator)?.apply {
                // With change animations off, updates dispatched by DiffUtil rebind in place
                // without a cross-fade. If the animator is null or of another type, the as? cast
                // yields null and this step is skipped.
                this.supportsChangeAnimations = false
            }
        }
    }
}
