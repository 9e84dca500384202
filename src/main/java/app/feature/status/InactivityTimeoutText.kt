/*
 * Produces the inactivity timeout label for the selected contact: either the off text or the value
 * text formatted with the timeout.
 */
package app.feature.status

import app.model.getNoActivityTimeout
import com.norvivex.flex.ctech.R

class InactivityTimeoutText(private val owner: MiscellaneousCategoryFactory) : () -> String {

    override fun invoke(): String {
        // Because 0L is the fallback, a missing timeout reads as off. For example, 0 or -5 gives
        // the off text, and 300 is passed into the value format.
        val timeout = owner.userManager.getSelected().getNoActivityTimeout(0L)

        // a non-positive timeout means the inactivity timeout is off
        if (timeout <= 0) return owner.resources.getString(
            R.string.features_status_misc_individual_subfeature_inactivity_timeout_value_off
        )

        return owner.resources.getString(
            R.string.features_status_misc_individual_subfeature_inactivity_timeout_value,
            timeout
        )
    }

}
