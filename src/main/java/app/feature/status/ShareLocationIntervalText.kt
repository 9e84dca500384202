/*
 * Passes the selected user's slTimeRaw, unconverted and read on each call, as the format argument
 * of the sharing interval value string.
 */
package app.feature.status

import app.model.slTimeRaw
import com.norvivex.flex.ctech.R

internal class ShareLocationIntervalText constructor(private val owner: MapStatusCategoryFactory) : () -> String {
    override fun invoke() = owner.run {
        val offset = userManager.getSelected().slTimeRaw
        resources.getString(R.string.features_status_map_sharing_subfeature_interval_value, offset)
    }
}
