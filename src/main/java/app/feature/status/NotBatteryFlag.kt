/*
 * Returns the negation of isScreenPttDisabled for the selected user, so disabled screen PTT gives
 * false.
 */
package app.feature.status

import app.model.isScreenPttDisabled

internal class NotBatteryFlag constructor(private val owner: MiscStatusCategoryFactory) : () -> Boolean {
    override fun invoke() = !owner.userManager.getSelected().isScreenPttDisabled
}
