/*
 * Formats the selected user's emergencyWarningTime into the countdown value string, passing the
 * number unchanged as the format argument and reading it fresh on each call.
 */
package app.feature.status

import app.model.emergencyWarningTime
import com.norvivex.flex.ctech.R

internal class EmergencyCountdownText constructor(private val owner: EmergencyCategoryFactory) : () -> String {
    override fun invoke() = owner.run {
        val value = userManager.getSelected().emergencyWarningTime
        resources.getString(R.string.features_status_emergency_outgoing_subfeature_countdown_value, value)
    }
}
