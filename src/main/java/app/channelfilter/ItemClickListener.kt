/*
 * Handles a tap on a channel or user checkbox by flipping that receiver's selection and reporting
 * whether anything is still selected. It then sets the select-all row to all, partial or none and
 * redraws only row 0.
 */
package app.channelfilter

import android.view.View
import multisend.ChannelItem
import multisend.ReceiverModel
import multisend.SelectAllItem
import multisend.SelectableItem
import multisend.SelectionState.ALL_SELECTED
import multisend.SelectionState.NONE
import multisend.SelectionState.PARTIAL_SELECTED
import multisend.UserItem

class ItemClickListener(val model: ReceiverModel, val owner: MultiSendAdapter) : View.OnClickListener {
    override fun onClick(view: View?) {

        model.isSelected = model.isSelected.not()
        owner.onSelectionChanged(owner.isAnySelected())

        val selectAllItem = owner.items[0] as SelectAllItem

        when {

            // With no channel or user rows, isAllSelected is true on the empty filtered list, so
            // the state becomes ALL_SELECTED.
            owner.isAllSelected() -> {
                selectAllItem.state = ALL_SELECTED
            }

            owner.isAnySelected() -> {
                selectAllItem.state = PARTIAL_SELECTED
            }

            else -> {

                val noneSelected = owner.items
                    .filter { it is ChannelItem || it is UserItem }
                    .all { (it as SelectableItem).isSelected.not() }

                if (noneSelected) {
                    selectAllItem.state = NONE
                }
            }
        }

        owner.notifyItemChanged(0)
    }
}
