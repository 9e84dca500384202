/*
 * True for every connectionAlarmMode of the selected user except FlexConfig.AlertMode.DISABLED,
 * which gives false.
 */
package app.feature.status

import app.model.connectionAlarmMode
import com.norvivex.flex.FlexConfig

internal class GeoDisabledCheck constructor(private val owner: MiscStatusCategoryFactory) : () -> Boolean {
    override fun invoke() = owner.userManager.getSelected().connectionAlarmMode != FlexConfig.AlertMode.DISABLED
}
