package app.feature.status

import com.norvivex.flex.ctech.R

internal class CalriRenCheckText constructor(private val owner: LwpSubCategoryFactory) : () -> String {
    override fun invoke() = owner.run {
        // Reads calriRenCheckTime from currentProperties at every call; no copy is kept.
        val time = currentProperties.calriRenCheckTime
        resources.getString(R.string.features_status_licensed_lwp_subeature_periodic_u_value, time)
    }
}
