/*
 * Boolean provider that tests hasFeatureConfig, not hasFeature, for PtvCallSource on every call.
 */
package app.feature.status

import app.call9.PtvCallSource

internal class LicensedCallFeatureCheck(
    private val owner: LicensedCategoryFactory
) : () -> Boolean {
    override fun invoke(): Boolean = owner.featureManager.hasFeatureConfig(
        PtvCallSource::class.java
    )
}
