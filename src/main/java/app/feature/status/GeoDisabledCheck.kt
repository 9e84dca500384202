package app.feature.status

import app.model.getConnectionAlarm
import com.norvivex.flex.FlexConfig

internal class GeoDisabledCheck constructor(private val owner: MiscStatusCategoryFactory) : () -> Boolean {
    /**
     * Any connection alarm mode other than DISABLED gives true.
     */
    override fun invoke() = getConnectionAlarm(owner.userManager.getSelected()) != FlexConfig.AlertMode.DISABLED
}
