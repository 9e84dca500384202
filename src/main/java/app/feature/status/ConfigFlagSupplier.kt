/*
 * Returns getConfigFlag() of the selected user, evaluated again on every call.
 */
package app.feature.status

import model.getConfigFlag

class ConfigFlagSupplier(val outer: LicensedCategoryFactory) : () -> Boolean {
    override fun invoke() = outer.userManager.getSelected().getConfigFlag()
}
