/*
 * Routes one click handler to actions on a target chosen by kind, first casting the target to the
 * type that kind expects. Kind 0 closes the priority dialog and enables an action, 2 toggles a
 * waypoint fragment's edit mode, and any value not handled above shows or dismisses a video
 * player's user-list popup.
 */
package app.callrequest

import android.view.View
import app.ralbevex.RalbeVexModel
import app.waypoint.WaypointCreateFragment
import com.norvivex.flex.features.call_request.ui.ChangePriorityConfirmDialog
import com.norvivex.flex.features.video_streams.view.VideoStreamsPlayerFragment

internal class ViewClickListener(
    private val target: Any,
    private val kind: Int
)
    : View.OnClickListener {

    override fun onClick(v: View) {
        when (kind) {
            0-> {
                target as ChangePriorityConfirmDialog
                target.callRequestService.closeDialog(ChangePriorityConfirmDialog::class.java)
                // Priority 0 sends OnActionB to outputService; any other priority sends OnActionC
                // to inputService.
                if (target.priority == 0) {
                    target.outputService.whenEnabled(ChangePriorityConfirmDialog.OnActionB)
                } else {
                    target.inputService.whenEnabled(ChangePriorityConfirmDialog.OnActionC)
                }
            }
            1 -> {
                target as RalbeVexModel
                throw NullPointerException()
            }
            2 -> {
                target as WaypointCreateFragment
                // The flag is flipped before updateVisibility, so the redraw reads the new mode.
                target.isEditMode = !target.isEditMode
                target.updateVisibility()
            }
            else ->                 {
                target as VideoStreamsPlayerFragment
                target.apply {
                    userListView.run {
                        // When opening, the popup is anchored to the display-user-list button.
                        if (showing) {
                            dismissPopup()
                        } else {
                            binding.displayUserlistButton.let { view ->
                                show(view)
                            }
                        }
                    }
                }
            }
        }
    }
}
