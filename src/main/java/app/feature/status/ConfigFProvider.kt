/*
 * Returns the fullscreen notification setting of the contact that is selected when invoked.
 */
package app.feature.status

import app.model.isFullscreenNotificationEnabled

class ConfigFProvider(private val owner: EmergencyCategoryFactory) : () -> Boolean {

    override fun invoke() = owner.userManager.getSelected().isFullscreenNotificationEnabled

}
