/*
 * True only when RemoteVideoPlugin is registered and isRemoteVideoShareActive holds for the
 * selected contact. Because && short-circuits, the contact is read only when the plugin exists.
 */
package app.feature.status

import app.contacts.selected
import app.model.isRemoteVideoShareActive
import features.remotevideo.RemoteVideoPlugin

internal class RemoteControlActiveCheck(
    private val owner: RemoteControlCategoryFactory
) : () -> Boolean {
    override fun invoke(): Boolean {
        return owner.featureManager.hasFeature(
            RemoteVideoPlugin::class.java
        ) && isRemoteVideoShareActive(
            owner.userManager.selected
        )
    }
}
