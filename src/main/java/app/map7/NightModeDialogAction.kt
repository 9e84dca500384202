/*
 * Acts as a night-mode toggle. If settings report night mode on, the presenter disables it
 * directly; otherwise the night-mode dialog opens through the registered Navigator, when one
 * exists.
 */
package app.map7

import com.norvivex.flex.features.map.dialogs.nightmode.MapNightModeDialog

import app.statusmessages.Components
import mapdi.MapComponent
import navigation.Navigator

object NightModeDialogAction : (MapComponent) -> Unit {

    override fun invoke(component: MapComponent) {
        val presenter = component.presenter()
        if (presenter.settings.isNightMode()) {
            presenter.disableNightMode()
        }
        else {
            Components.get(Navigator::class.java)?.showDialog(
                MapNightModeDialog::class.java
            )
        }
    }
}
