/*
 * Returns the selected user's isIndoorGpsPriority value, read fresh on each call.
 */
package app.feature.status

import app.model.isIndoorGpsPriority

class CapacityFlagSupplier(val outer: LicensedCategoryFactory) : () -> Boolean {
    override fun invoke() = outer.userManager.getSelected().isIndoorGpsPriority
}
