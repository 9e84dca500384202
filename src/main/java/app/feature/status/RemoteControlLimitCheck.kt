/*
 * Boolean provider that reads isRemoteControlForbidden from the selected contact each time it is
 * invoked.
 */
package app.feature.status

import app.contacts.selected
import app.model.isRemoteControlForbidden

internal class RemoteControlLimitCheck(
    private val owner: RemoteControlCategoryFactory
) : () -> Boolean {
    override fun invoke(): Boolean = owner.userManager.selected.isRemoteControlForbidden
}
