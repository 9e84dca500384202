/*
 * Boolean provider that reads isAmbianceListeningNotifyEnabled from the selected contact, with no
 * feature check.
 */
package app.feature.status

import app.contacts.selected
import app.model.isAmbianceListeningNotifyEnabled

internal class RemoteControlConfigCheck(
    private val owner: RemoteControlCategoryFactory
) : () -> Boolean {
    override fun invoke(): Boolean = owner.userManager.selected.isAmbianceListeningNotifyEnabled
}
