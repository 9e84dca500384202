/*
 * Keeps one process-wide map from ItemAdapter classes to associated values; since it is a
 * LinkedHashMap, iteration follows insertion order.
 */
package app.recycler

import androidx.recyclerview.widget.RecyclerView
import java.util.LinkedHashMap
import listitems.ItemAdapter
import listitems.ListItem

object ViewHolderRegistry {
    @JvmField
    val NONE: ViewHolderRegistry? = null

    @JvmField
    val registry: LinkedHashMap<Class<out ItemAdapter<out ListItem<out RecyclerView.ViewHolder>>>, Any> = LinkedHashMap()
}
