/*
 * Publishes the clicked row's current adapter position, then rebinds all rows so the highlight
 * moves.
 */
package app.drawer

import android.view.View

class ItemClickListener(
    private val adapter: DrawerAdapter,
    private val holder: DrawerAdapter.ItemViewHolder,
) : View.OnClickListener {
    override fun onClick(view: View) {
        adapter.publishSelection(holder.bindingAdapterPosition)
        adapter.notifyDataSetChanged()
    }
}
