/*
 * Returns true only when the selected user's remote-access policy, read through getAllowSettings,
 * is ALLOW_ALL; any other policy gives false.
 */
package app.feature.status

import app.model.getAllowSettings
import com.norvivex.flex.FlexConfig

internal class AllowAllCheck constructor(private val owner: MiscStatusCategoryFactory) : () -> Boolean {
    override fun invoke() = getAllowSettings(owner.userManager.getSelected()) == FlexConfig.RemoteAccessPolicy.ALLOW_ALL
}
