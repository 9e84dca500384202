/*
 * Boolean provider that reads the "adic" boolean config of the selected contact on each call.
 */
package app.feature.status

import app.contacts.selected

internal class MiscellaneousAdicFlagGetter(
    private val owner: MiscellaneousCategoryFactory
) : () -> Boolean {
    override fun invoke(): Boolean = owner.userManager.selected.getBooleanConfig(
        "adic"
    )
}
