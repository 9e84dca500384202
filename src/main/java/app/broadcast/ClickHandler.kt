/*
 * Dispatches a click to one of five screen actions, chosen by the integer id given at
 * construction. Each branch casts the stored object to the type it expects. Ids 0 and 2 toggle a
 * user-list popup, 1 submits or rejects a new-task note, 3 starts a status-message presenter, and
 * any other id opens a user-list search field. The id and the object must be paired to match,
 * because each cast is unconditional and a mismatch throws ClassCastException on click.
 */
package app.broadcast

import android.view.View
import android.view.animation.AnimationUtils
import app.log.AppLogger
import app.noop.UserListFragment
import app.statusmessage3.StatusMessageLayout
import app.taskmanager.dialogs.CreateIssueDialog
import app.util.KeyboardUtils
import com.norvivex.flex.ctech.R
import com.norvivex.flex.features.broadcast_call.view.BroadcastCallFragment
import com.norvivex.flex.features.fdx_call.presentation.view.CalroVelActivity

internal class ClickHandler(private val f: Any, private val id: Int) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (id) {
            //  This Mega-Button will toggle User Listing.
            0 -> with(f as BroadcastCallFragment){
                with(userList) {
                    //  Never start a popup when it is already being shown.
                    if (showing) {
                        dismissPopup()
                    } else {
                        // The clicked view is passed on and must be non-null here.
                        show(v!!)
                    }
                }
            }

            1 -> {with(f as CreateIssueDialog) {
                // A null note field or null text counts as empty, and trimming makes
                // whitespace-only input empty too, so both reach the else branch.
                val textEntry = noteText?.text?.toString()?.trim() ?: ""
                if (textEntry.isNotEmpty()) {
                    val request = CreateIssueDialog.NewTaskRequest(textEntry, this)
                    featureLoader.whenEnabled(request)
                    // The keyboard is hidden only while an activity is attached, but the dialog is
                    // dismissed either way.
                    activity?.let {
                        KeyboardUtils.hideKeyboard(it, false)
                    }
                    dismiss()
                } else {
                    //  Weiterhin bearbeiten und sagen, dass das namensfeld leer ist
                    rootLayout?.let{ root ->
                        root.context?.let{
                            val animation = AnimationUtils.loadAnimation(it, R.anim.shake_horizontal)
                            root.startAnimation(animation)
                        }
                    }
                    noteText?.run {
                        setText("")
                        setHint(R.string.empty_newtask_name)
                    }
                }
            }}

            2 -> { with(f as CalroVelActivity){
                userListView.let{ listView ->
                    if (listView.expanded) {
                        listView.popupWindow.dismiss()
                        listView.expanded = false
                    } else {
                        val anchor = binding.connectedUsersButtonCalroVelCallUsers
                        // Offsets are relative to the anchor's bottom-left corner: a 100 by 40
                        // button places the popup 120 px right of that corner and 10 px above it.
                        listView.popupWindow.showAsDropDown(anchor, anchor.width + 20, -anchor.height + 30)
                        listView.expanded = true
                    }
                }
            }}

            3 -> {
                AppLogger.verbose(StatusMessageLayout.InitClickLog)
                with((f as StatusMessageLayout).presenter){
                    // start is called only while isFeatureEnabled() returns false.
                    if(!isFeatureEnabled()){
                        this.start()
                    }
                }
            }

            else -> {
                with(f as UserListFragment) {
                    searchViewActive = true
                    toggleSearchDecorationVisibility()

                    binding!!.swSearchField.isIconified = false
                }
            }
        }
    }
}
