/*
 * Builds the key-delay value string by passing the selected user's hwpatDurationSeconds, read on
 * each call, as the format argument.
 */
package app.feature.status

import app.model.hwpatDurationSeconds
import com.norvivex.flex.ctech.R

internal class EmergencyKeyDelayText constructor(private val owner: EmergencyCategoryFactory) : () -> String {
    override fun invoke() = owner.run {
        val sec = userManager.getSelected().hwpatDurationSeconds
        resources.getString(R.string.features_status_emergency_outgoing_subfeature_key_delay_value, sec)
    }
}
