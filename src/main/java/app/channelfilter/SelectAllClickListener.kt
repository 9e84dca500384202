/*
 * Toggles the select-all row. From NONE it selects every channel and user; from any other state it
 * clears them all. It then redraws the list and reports whether anything is selected.
 */
package app.channelfilter

import android.view.View
import app.log.AppLogger
import multisend.MultiSendItem
import multisend.SelectAllItem
import multisend.SelectionState.ALL_SELECTED
import multisend.SelectionState.NONE

class SelectAllClickListener(val owner: MultiSendAdapter, val model: MultiSendItem) : View.OnClickListener {
    override fun onClick(view: View?) {
        val item = model as SelectAllItem
        AppLogger.verbose { " toggleItemsSelection ${item.state}" }

        when (item.state) {

            NONE -> {
                item.state = ALL_SELECTED
                owner.setSelectionForAll(true)

            }

            else -> {
                item.state = NONE
                owner.setSelectionForAll(false)
            }
        }

        owner.notifyDataSetChanged()
        owner.onSelectionChanged(owner.isAnySelected())
    }
}
