/*
 * Dismisses any open info window on the map presenter, then asks the registered Navigator, if
 * there is one, to show the go-to dialog.
 */
package app.map7

import com.norvivex.flex.features.map.dialogs.mapgoto.MapGoToDialog

import app.statusmessages.Components
import mapdi.MapComponent
import navigation.Navigator

object GoToDialogAction : (MapComponent) -> Unit {

    override fun invoke(component: MapComponent) {
        val feature = component.presenter()
        feature.infoWindow?.dismiss()
        Components.get(Navigator::class.java)?.showDialog(
            MapGoToDialog::class.java
        )
    }
}
