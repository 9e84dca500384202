/*
 * Forwards the history feature's menu entry to the drawer view model; a null entry throws
 * NullPointerException.
 */
package app.startup2

import app.history.HistoryFeature
import com.norvivex.flex.app.main.view.MainDrawerActivity

class DrawerNavigationHandler(private val activity: MainDrawerActivity) : (HistoryFeature) -> Unit {
    override fun invoke(feature: HistoryFeature) {
        activity.viewModel2
            .handleAction(feature.menuEntry!!, false)
    }
}
