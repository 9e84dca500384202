/*
 * Passes the timeout string from getEmergencyAutoPttTimeout("0") to the format without parsing it,
 * whereas EmergencyPttTimeoutPositive parses the same string with toIntOrNull.
 */
package app.feature.status

import app.model.getEmergencyAutoPttTimeout
import com.norvivex.flex.ctech.R

internal class EmergencyPttTimeoutText constructor(private val owner: EmergencyCategoryFactory) : () -> String {
    override fun invoke() = owner.run {
        val time = userManager.getSelected().getEmergencyAutoPttTimeout("0")
        resources.getString(R.string.features_status_emergency_outgoing_subfeature_ptt_timeout_value, time)
    }
}
