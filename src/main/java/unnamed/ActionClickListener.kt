/*
 * Routes a click to one of five actions chosen by mode, and each action casts the host fragment to
 * the one type that mode expects. Modes 0 to 3 are fixed, and any other value falls to the user
 * list case. A host of the wrong type makes the cast throw ClassCastException.
 */
package unnamed

import android.view.View
import androidx.fragment.app.Fragment
import app.contacts.getCurrentUser
import app.media.session.ChannelListFragment
import app.map5.MapFeature
import app.map7.MapFragment
import app.noop.UserListFragment
import com.norvivex.flex.features.emergency.view.IncomingEmergencyDialog
import com.norvivex.flex.features.fdx_call.presentation.view.CalroVelDialogIn
import emergency2.OpenMapInvalidMessage
import emergency2.OpenMapMessage
import app.log.AppLogger
import ui.selection.ChannelSelectionAdapter
import ui.selection.GroupSelectionItem

class ActionClickListener(private val host: Fragment, private val mode: Int): View.OnClickListener {
    override fun onClick(v: View?) {
        when (mode) {
            0 -> {
                val binding = (host as CallGroupSelectionDialog).binding!!
                val adapter = binding.rvGroupSelection.adapter
                if (adapter is ChannelSelectionAdapter) {
                    // If any item is checked, all items become unchecked; all become checked only
                    // when none is checked. For example, two items with one checked both end
                    // unchecked.
                    val zz = adapter.items.any { item -> (item as GroupSelectionItem).checked }
                    adapter.items.forEach { item -> (item as GroupSelectionItem).checked = !zz }
                    adapter.updateSelectAllButtonState()
                    adapter.notifyDataSetChanged()
                }
            }
            // Besides marking the view model attached and redrawing the decoration, this expands
            // the search field by clearing its iconified state.
            1 -> { val fragment = host as ChannelListFragment; AppLogger.warning(ChannelListFragment.SEARCH_FIELD_MESSAGE); fragment.viewModel.attached = true; fragment.updateSearchDecoration(); fragment.binding!!.swSearchField.isIconified = false }
            2 -> {
                val fragment = host as IncomingEmergencyDialog
                with(fragment.viewModel) {
                    AppLogger.warning(OpenMapMessage())
                    // Without the allow_map config for the current user, nothing happens beyond
                    // the log message.
                    if (userManager.getCurrentUser().getBooleanConfig("allow_map")) {
                        val q = selectedEventLive.value?.location
                        // A location of exactly 0.0, 0.0 counts as absent, so the map opens only
                        // when at least one coordinate is non-zero.
                        if (q != null && (q.lat != 0.0 || q.lon != 0.0)) {
                            // Null event data gives a null floor.
                            val intent = selectedEventData.value?.floor
                            val args = MapFragment.createArguments(q, intent)
                            featureLauncher.launch(MapFeature::class.java.canonicalName, args)
                            // The emergency is finished only after the map feature has been
                            // launched.
                            onEmergencyFinish(true)
                        } else AppLogger.debug(OpenMapInvalidMessage())
                    }
                }
            }
            3 -> { val fragment = host as CalroVelDialogIn; fragment.controllerHolder.dispatch(CalroVelDialogIn.onHangUpEvent) }
            else -> { val fragment = host as UserListFragment; fragment.searchViewActive = true; fragment.toggleSearchDecorationVisibility() }
        }
    }
}
