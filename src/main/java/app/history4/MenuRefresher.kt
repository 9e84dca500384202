/*
 * Syncs the filter menu item's icon level and title with the presenter's filter mode each time the
 * options menu is prepared. A toMissedCalls argument or DeviceProfile.detected overrides the mode:
 * it calls markAllAsRead, applies the "MISSED" filter and shows the missed-calls state. After the
 * filter has been applied, the argument is removed so it does not trigger again.
 */
package app.history4

import android.view.Menu
import app.history.HistoryFeature
import app.log.AppLogger
import com.norvivex.flex.ctech.R
import device.DeviceProfile
import history.ui.PrepareOptionsMenuName

class MenuRefresher(private val menu: Menu, private val fragment: HistoryListFragment) : (HistoryFeature) -> Unit{

    override fun invoke(feature: HistoryFeature){
        val presenter = feature.manager.presenter()

        val toMissedCalls = fragment.arguments?.getBoolean("toMissedCalls", false) == true
        // While DeviceProfile.detected is true, the override applies every time the menu is
        // prepared, not just once.
        val toAllCalls = toMissedCalls || DeviceProfile.detected
        var missedFilterApplied = false

        AppLogger.log(PrepareOptionsMenuName)

        val menuItem = menu.findItem(R.id.action_show_all)
        val fm = presenter.listModel.filter.mode
        val icon1 = menuItem?.icon

        // Set the icon level matching the filter
        if (icon1 != null) {
            // The override runs only if the item has an icon; with no override, a filter ordinal
            // of 1 gives icon level 1.
            val cnt = when {
                toAllCalls -> {
                    presenter.markAllAsRead()
                    presenter.listModel.filter.filter("MISSED")
                    missedFilterApplied = true
                    2
                }
                else -> fm.ordinal
            }

            icon1.level = cnt
        }

        // Set the title matching the filter
        if (menuItem != null) {
            // The title checks toAllCalls separately, so it shows missed calls even when a missing
            // icon kept the filter from being applied.
            val idx = when {
                toAllCalls -> R.string.action_history_missed_calls
                else -> when (fm.ordinal) {
                    1 -> R.string.action_history_hide_group_calls
                    2 -> R.string.action_history_missed_calls
                    else -> R.string.action_history_show_group_calls
                }
            }
            menuItem.setTitle(idx)
        }

        // The missed calls request is applied only once
        if (missedFilterApplied) { fragment.arguments?.remove("toMissedCalls") }
    }
}
