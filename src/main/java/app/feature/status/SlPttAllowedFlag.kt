/*
 * Returns the selected user's isSlPttAllowed value, looking it up again on every call.
 */
package app.feature.status

import app.model.isSlPttAllowed

internal class SlPttAllowedFlag constructor(private val owner: MapStatusCategoryFactory) : () -> Boolean {
    override fun invoke() = owner.userManager.getSelected().isSlPttAllowed
}
