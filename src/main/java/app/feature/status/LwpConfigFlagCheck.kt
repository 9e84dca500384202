/*
 * Boolean provider that reads isEndlessDispatcherOfflineSoundEnabled from the selected contact on
 * each call, not from the gateway properties.
 */
package app.feature.status

import app.contacts.selected
import app.model.isEndlessDispatcherOfflineSoundEnabled

internal class LwpConfigFlagCheck(
    private val owner: LwpSubCategoryFactory
) : () -> Boolean {
    override fun invoke(): Boolean = owner.userManager.selected.isEndlessDispatcherOfflineSoundEnabled
}
