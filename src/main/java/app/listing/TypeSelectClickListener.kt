package app.listing

import android.view.View
import app.items.ExpandItem
import app.items.ListItem
import app.items.ReceiverModel
import app.log.AppLogger

internal class TypeSelectClickListener(
    private val owner: MultiSelectAdapter,
    private val model: ListItem,
) : View.OnClickListener {

    /**
     * Updates an [ExpandItem] when clicked.
     *
     * Toggles the visibility of the items of its type.
     *
     * @see ReceiverModel.visible
     */
    override fun onClick(v: View) {
        val typeItem = model as ExpandItem
        AppLogger.verbose(ToggleVisibilityMessage(typeItem))
        typeItem.expanded = typeItem.expanded.not()
        // Matches exact runtime class, so subclasses of itemClass are skipped; every match must be
        // a ReceiverModel or the cast throws.
        owner.items
            .filter { it.javaClass == typeItem.itemClass }
            .forEach {
                (it as ReceiverModel).visible = typeItem.expanded
            }
        owner.notifyDataSetChanged()
    }
}
