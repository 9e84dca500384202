/*
 * Handles clicks on a feature row's expand button by sending the feature id and the opposite of
 * the expanded state captured at bind time to the holder's listener. It changes no state itself.
 */
package featurestatus

import android.view.View
import model.FeatureUiEntity

class ExpandClickListener(
        private val viewHolder: FeatureViewHolder,
        private val featureUiEntity: FeatureUiEntity,
        private val expanded: Boolean
) : View.OnClickListener {
    override fun onClick(v: View) {
        viewHolder.onExpandButtonClickListener
                .onSelectionChanged(featureUiEntity.id, !expanded)
    }
}
