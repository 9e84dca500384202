/*
 * Returns isMuteAllowed of the user selected in the owner's userManager at call time.
 */
package app.feature.status

import app.model.isMuteAllowed

internal class MuteAllowedFlag constructor(private val owner: MiscStatusCategoryFactory) : () -> Boolean {
    override fun invoke() = owner.userManager.getSelected().isMuteAllowed
}
