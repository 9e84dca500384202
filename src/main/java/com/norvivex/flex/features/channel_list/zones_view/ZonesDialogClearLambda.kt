/*
 * Clears the zones feature's selected zone and then has the given ZonesDialog navigate back, the
 * same steps as ZonesDialog.FeatureCallback.
 */
package com.norvivex.flex.features.channel_list.zones_view

import app.zone2.ZonesSyncFeature

internal class ZonesDialogClearLambda(
    private val dialog: ZonesDialog,
) : Function1<ZonesSyncFeature, Unit>
{
    override fun invoke(zonesSyncFeature: ZonesSyncFeature) {
        zonesSyncFeature.syncController.selectedZone = null
        dialog.navigateBack()
    }
}
