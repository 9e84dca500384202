/*
 * Handles clicks on a category's expand button by sending the category id and the opposite of the
 * expanded state captured at bind time to the holder's selection listener.
 */
package app.featurestatus2

import android.view.View
import featuremodel.CategoryUiEntity

internal class CategoryExpandClickListener(
    private val holder: CategoryViewHolder,
    private val categoryUiEntity: CategoryUiEntity,
    private val expanded: Boolean,
) : View.OnClickListener {

    override fun onClick(v: View) {
        // The expanded value is fixed when the listener is created, so a click on an expanded row
        // asks for a collapse. This listener changes no view itself.
        holder.onExpandButtonClickListener.onSelectionChanged(
            id = categoryUiEntity.id,
            isSelected = !expanded
        )
    }
}
