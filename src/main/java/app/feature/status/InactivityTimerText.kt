/*
 * Formats currentProperties.inactivityTimer, read on each call, into the movement value string
 * taken from the owner's resources.
 */
package app.feature.status

import com.norvivex.flex.ctech.R

internal class InactivityTimerText constructor(private val owner: LwpSubCategoryFactory) : () -> String {
    override fun invoke() = owner.run {
        val time = currentProperties.inactivityTimer
        resources.getString(R.string.features_status_licensed_lwp_subeature_movement_value, time)
    }
}
