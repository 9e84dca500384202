/*
 * Turns on follow-my-location on the component's presenter when invoked.
 */
package app.map7

import mapdi.MapComponent

object FollowEnableAction : (MapComponent) -> Unit {

    override fun invoke(component: MapComponent) {
        component.presenter().setFollowMyLocation(true)
    }
}
