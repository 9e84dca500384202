/*
 * Passes 0L as the fallback, so a missing timeout counts as disabled and only positive values
 * enable it.
 */
package app.feature.status

import app.model.getNoActivityTimeout

class InactivityTimeoutEnabled(
    private val owner: MiscellaneousCategoryFactory
) : () -> Boolean {

    override fun invoke() = owner.userManager.getSelected().getNoActivityTimeout(0L) > 0L

}
