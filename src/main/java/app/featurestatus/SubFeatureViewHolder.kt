/*
 * Keeps the inflated sub-feature row binding and the status-to-color function the adapter uses
 * when binding the row.
 */
package app.featurestatus

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.norvivex.flex.legacy.databinding.ItemFeatureStatusSubfeatureBinding

class SubFeatureViewHolder(
    val binding: ItemFeatureStatusSubfeatureBinding,
    val getStatusColor: (Boolean) -> Int
) : RecyclerView.ViewHolder(binding.root) {

    val containerView: View = binding.root

}
