/*
 * Boolean provider that is true when any one of four conditions holds: VideoCallFeature is
 * registered, a PtvCallSource or CallStateHolder config is present, or EmergencyController is
 * registered and the selected contact has emergency calls enabled. TaskManagerAdapter is not
 * consulted.
 */
package app.feature.status

import app.contacts.selected
import app.call9.PtvCallSource
import app.dorretix.CallStateHolder
import app.emergency11.EmergencyController
import app.videocall.VideoCallFeature

internal class LicensedAnyFeatureCheck(
    private val owner: LicensedCategoryFactory
) : () -> Boolean {
    override fun invoke(): Boolean {
        return owner.featureManager.hasFeature(
            VideoCallFeature::class.java
        ) ||
            owner.featureManager.hasFeatureConfig(PtvCallSource::class.java) ||
            (
                owner.featureManager.hasFeature(
                    EmergencyController::class.java
                ) &&
                    owner.userManager.selected.emergencyCallEnabled
                ) ||
            owner.featureManager.hasFeatureConfig(CallStateHolder::class.java)
    }
}
