/*
 * Formats currentProperties.periodicAlarmDuration, read on each call, into the periodic value
 * string taken from the owner's resources.
 */
package app.feature.status

import com.norvivex.flex.ctech.R

internal class PeriodicAlarmText constructor(private val owner: LwpSubCategoryFactory) : () -> String {
    override fun invoke() = owner.run {
        val time = currentProperties.periodicAlarmDuration
        resources.getString(R.string.features_status_licensed_lwp_subeature_periodic_value, time)
    }
}
