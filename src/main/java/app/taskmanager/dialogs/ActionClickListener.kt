/*
 * Handles clicks on three screens and picks its behaviour by kind. APPLY reads a filter dialog's
 * checked statuses, hands them to the dialog's callback and closes the dialog. EXIT stops the call
 * in a call activity and finishes it. Any other kind turns on search in a user list fragment. The
 * target must have the type its kind expects, or the cast throws ClassCastException.
 */
package app.taskmanager.dialogs

import android.view.View
import com.norvivex.flex.features.emc.view.dialogs.StatusTaskFilterDialog
import com.norvivex.flex.features.fdx_call.presentation.view.CalroVelActivity
import app.listeners.CallExitEvent
import listeners.CallExitLog
import app.log.AppLogger
import app.noop.UserListFragment

class ActionClickListener(
    private val target: Any,
    private val kind: Int
) : View.OnClickListener {

    companion object {
        private const val APPLY = 0
        private const val EXIT = 1
    }

    override fun onClick(v: View?) {
        when (kind) {
            APPLY -> {
                val dialog = target as StatusTaskFilterDialog
                val selectedStatuses = mutableListOf<Int>()

                // binding!! throws if the binding is null; if the adapter is not a FilterAdapter,
                // onApply receives an empty list.
                val adapter = dialog.binding!!.recyclerView.adapter as? StatusTaskFilterDialog.FilterAdapter
                adapter?.checkedStates?.forEach { (key, value) ->
                    if (value == true && key != null) selectedStatuses.add(key)
                }

                dialog.callback?.onApply(selectedStatuses)
                dialog.dismiss()
            }

            EXIT -> {
                val activity = target as CalroVelActivity
                val viewModel = activity.getViewModel()
                // The call is stopped and the exit event posted before finish, while the view
                // model is still reachable.
                AppLogger.verbose(CallExitLog)
                viewModel.stopCall()
                viewModel.events.post(CallExitEvent)
                activity.finish()
            }

            else -> {
                val fragment = target as UserListFragment
                fragment.searchViewActive = true
                fragment.toggleSearchDecorationVisibility()
            }
        }
    }
}
