/*
 * Copies a non-empty menu list into the shortcuts adapter with a DiffUtil update; a null or empty
 * list keeps the current rows.
 */
package app.startup2

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DiffUtil
import app.feature.MenuEntry

class ShortcutsListObserver(
    private val fragment: ShortcutsBottomSheet
) : Observer<List<MenuEntry>?> {
    override fun onChanged(list: List<MenuEntry>?) {
        if (list.isNullOrEmpty()) {
            return
        }

        fragment.binding!!.recyclerView.adapter?.let { adapter ->
            if (adapter is ShortcutsAdapter) {
                // The diff is computed against the old actions before they are replaced, then
                // dispatched to the adapter.
                DiffUtil.calculateDiff(
                    ItemDiffCallback(adapter.actions, list)
                ).apply {
                    adapter.actions.clear()
                    adapter.actions.addAll(list)
                }.dispatchUpdatesTo(adapter)
            }
        }
    }
}
