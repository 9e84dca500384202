/*
 * Handles taps in the fragment's message list by moving the selection stored on the fragment. When
 * an action controller exists, it also redraws and announces the tapped entry.
 */
package app.entries

import android.view.View
import android.widget.AdapterView

class ValviRoItemClickListener(
    val fragment: LwpListFragment
) : AdapterView.OnItemClickListener {

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        with(fragment) {
            val messageAtPos = with(messageAdapter!!) { getItem(position) }

            if (selectedMessage != null && selectedMessage!! != messageAtPos) {
                // Switching to another entry: redraw the one that was selected before
                val lastSelected = selectedMessage!!
                selectedMessage = messageAtPos
                refreshMessageView(lastSelected)
            } else if (selectedMessage != null && actionController != null) {
                // The same entry was tapped again while a controller is present, so the selection
                // is cleared and nothing else runs.
                actionController!!.clearSelection()
                return
            } else {
                // Reached when nothing is selected yet, or on a repeat tap when there is no
                // controller.
                selectedMessage = messageAtPos
            }

            if (actionController != null) {
                selectedMessage?.let {
                    refreshMessageView(it)
                    val presenter = feature!!.presenter ?: EmptyEntryProvider()
                    presenter.setLimit(messageAtPos!!.msgId)
                    actionController!!.selectItem(messageAtPos, "")
                }
            }
        }
    }
}
