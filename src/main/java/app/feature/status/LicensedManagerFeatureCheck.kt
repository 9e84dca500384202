/*
 * Boolean provider that is true while TaskManagerAdapter is registered with the owner's feature
 * manager.
 */
package app.feature.status

import app.taskmanager2.TaskManagerAdapter

internal class LicensedManagerFeatureCheck(
    private val owner: LicensedCategoryFactory
) : () -> Boolean {
    override fun invoke(): Boolean = owner.featureManager.hasFeature(
        TaskManagerAdapter::class.java
    )
}
