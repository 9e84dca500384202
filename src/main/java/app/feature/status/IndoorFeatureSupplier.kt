/*
 * True when the factory's feature manager has IndoorFeature, checked again on every invoke.
 */
package app.feature.status

import indoor.IndoorFeature

class IndoorFeatureSupplier(val outer: LicensedCategoryFactory) : () -> Boolean {
    override fun invoke(): Boolean = outer.featureManager.hasFeature(IndoorFeature::class.java)
}
