/*
 * Dispatches a click by kind to one of four targets, casting target to the type each kind expects.
 * It closes the navigation drawer, toggles an accordion selector open or shut, or toggles
 * selection of all visible users. Any other kind passes the video call dialog's API a callback
 * bound to that dialog. A target that does not match its kind throws ClassCastException.
 */
package app.startup2

import android.view.View
import app.log.AppLogger
import app.noop.SelectAllClickName
import app.noop.UserListFragment
import app.util.makeGone
import app.util.makeVisible
import com.norvivex.flex.app.main.view.NavigationDrawerFragment
import com.norvivex.flex.features.chat.presentation.creation.components.AccordionSelectorView
import com.norvivex.flex.features.video_call_norvivex.dialog.TTVideoCallDialog
import com.norvivex.flex.features.video_call_norvivex.dialog.VideoCallDialogCallback

class ClickDispatcher(private val target: Any, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            0 -> (target as NavigationDrawerFragment).setDrawerOpen(false)
            1 -> {
                val view = target as AccordionSelectorView
                // The flag is flipped first, and the button's activated state and the list's
                // visibility are both set from it, so all three stay in step.
                val expanded = !view.isExpanded
                view.isExpanded = expanded
                view.binding.imageViewExpandButton.isActivated = expanded
                if (view.isExpanded) {
                    view.binding.recyclerViewItems.makeVisible()
                } else {
                    view.binding.recyclerViewItems.makeGone()
                }
            }
            2 -> {
                // Clears the selection if anything is selected, otherwise selects all users.
                val model = (target as UserListFragment).viewModel
                AppLogger.verbose(SelectAllClickName)
                val adapter = model.usersAdapter
                // With no visible users nothing changes. With 5 visible and 2 checked, a click
                // empties the selection, and the next click checks all 5.
                if (adapter.visibleUsers.isNotEmpty()) {
                    if (adapter.checkedUsers.isNotEmpty()) {
                        adapter.checkedUsers.clear()
                    } else {
                        adapter.checkedUsers.addAll(adapter.visibleUsers)
                    }
                    // The selection state is updated before the whole list is redrawn.
                    adapter.updateSelectionState()
                    adapter.notifyDataSetChanged()
                }
            }
            else -> {
                val dialog = target as TTVideoCallDialog
                dialog.api.whenEnabled(VideoCallDialogCallback(dialog))
            }
        }
    }
}
