/*
 * True only when EmergencyController is registered and the selected contact enables emergency
 * calls; the && skips reading the contact otherwise.
 */
package app.feature.status

import app.contacts.selected
import app.emergency11.EmergencyController

internal class LicensedEmergencyCallCheck(
    private val owner: LicensedCategoryFactory
) : () -> Boolean {
    override fun invoke(): Boolean =
        owner.featureManager.hasFeature(
            EmergencyController::class.java
        ) &&
            owner.userManager.selected.emergencyCallEnabled
}
