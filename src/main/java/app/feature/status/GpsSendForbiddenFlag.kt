/*
 * Returns the selected user's isGpsSendForbidden value directly, reading it again on each call.
 */
package app.feature.status

import app.model.isGpsSendForbidden

internal class GpsSendForbiddenFlag constructor(private val owner: MapStatusCategoryFactory) : () -> Boolean {
    override fun invoke() = owner.userManager.getSelected().isGpsSendForbidden
}
