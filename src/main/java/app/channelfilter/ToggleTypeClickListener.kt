/*
 * Expands or collapses one group by flipping the header's expanded flag and setting visible on
 * every item whose exact class equals the header's type. It then redraws the list, so
 * bindCheckItem hides or shows those rows.
 */
package app.channelfilter

import android.view.View
import app.log.AppLogger
import multisend.ExpandItem
import multisend.MultiSendItem
import multisend.ReceiverModel

class ToggleTypeClickListener(val owner: MultiSendAdapter, val model: MultiSendItem) : View.OnClickListener {
    override fun onClick(view: View?) {

        val item = model as ExpandItem
        AppLogger.verbose { "toggleItemsVisibility ${item.expanded}"}
        item.expanded = item.expanded.not()

        owner.items
            .filter{ it.javaClass == item.type}
            .forEach { (it as ReceiverModel).visible = item.expanded }

        owner.notifyDataSetChanged()
    }
}
