/*
 * True only when RemotePictureFeature is registered and the selected contact has
 * isPictureProviderEnabled; the contact is not read when the feature is missing.
 */
package app.feature.status

import app.contacts.selected
import app.camera.RemotePictureFeature
import app.model.isPictureProviderEnabled

internal class RemoteCameraShareCheck(
    private val owner: RemoteControlCategoryFactory
) : () -> Boolean {
    override fun invoke(): Boolean {
        return owner.featureManager.hasFeature(
            RemotePictureFeature::class.java
        ) && owner.userManager.selected.isPictureProviderEnabled
    }
}
