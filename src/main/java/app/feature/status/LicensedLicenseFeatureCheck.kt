/*
 * Boolean provider that tests hasFeatureConfig for CallStateHolder each time it is invoked.
 */
package app.feature.status

import app.dorretix.CallStateHolder

internal class LicensedLicenseFeatureCheck(
    private val owner: LicensedCategoryFactory
) : () -> Boolean {
    override fun invoke(): Boolean = owner.featureManager.hasFeatureConfig(
        CallStateHolder::class.java
    )
}
