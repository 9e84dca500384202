/*
 * True when the factory's feature manager has E2EFeature, checked on every invoke.
 */
package app.feature.status

import e2e.E2EFeature

class E2eFeatureSupplier(val outer: LicensedCategoryFactory) : () -> Boolean {
    override fun invoke(): Boolean = outer.featureManager.hasFeature(E2EFeature::class.java)
}
