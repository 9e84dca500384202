/*
 * Switches the fragment between the compose view and the multi-select layout. Visible shows the
 * selection text and actions, while hidden restores compose and may clear the action mode.
 */
package app.chat6

import app.log.AppLogger
import app.util.makeGone
import app.util.makeVisible

class SelectionModeObserver(
    private val fragment: MessageListFragment,
    private val exitSelectionOnHide: Boolean,
) : (Boolean) -> Unit {

    override fun invoke(visible: Boolean) {
        AppLogger.verbose(VisibilityLog(visible, exitSelectionOnHide))
        when {
            visible -> {
                fragment.composeFragment?.view?.makeGone()
                // binding!! throws if the binding is null, so this must run only while the
                // fragment's view exists.
                fragment.binding!!.textViewMultiSelected.makeVisible()
                fragment.showSelectionActions()
            }
            else -> {
                fragment.composeFragment?.view?.makeVisible()
                fragment.binding!!.textViewMultiSelected.makeGone()
                when {
                    // With exitSelectionOnHide false, providers and selection stay as they were
                    // after hiding.
                    exitSelectionOnHide -> {
                        fragment.actionMode?.clearProviders()
                        fragment.actionMode?.clearSelection()
                    }
                }
            }
        }
    }
}
