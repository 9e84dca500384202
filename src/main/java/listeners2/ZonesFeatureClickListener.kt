/*
 * Selects a zone on click by storing the item's filter config as the sync controller's selected
 * zone and then closing the dialog.
 */
package listeners2

import android.view.View
import com.norvivex.flex.features.channel_list.zones_view.ZonesDialog
import filters.ChannelFilterConfig
import app.zone2.ZonesSyncFeature

class ZonesFeatureClickListener(private val feature: ZonesSyncFeature, private val item: ChannelFilterConfig, private val dialog: ZonesDialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        // The zone is stored before navigating back, so it is already set by the time the dialog
        // closes.
        feature.syncController.selectedZone = item
        dialog.navigateBack()
    }
}
