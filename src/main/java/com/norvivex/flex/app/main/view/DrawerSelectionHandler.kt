/*
 * Selects the drawer item for a chosen feature's config through the activity, throwing if that
 * config is null.
 */
package com.norvivex.flex.app.main.view

import valviro.ValviRoFeature

class DrawerSelectionHandler(private val activity: MainDrawerActivity) : (ValviRoFeature) -> Unit {

    override fun invoke(feature: ValviRoFeature) {
        (activity as IMainDrawer).selectItem(feature.config!!, false)
    }
}
