/*
 * True only if the feature manager has RemoteAudioFeature and the selected user's ambience
 * listening is active.
 */
package app.feature.status

import remoteaudio.RemoteAudioFeature

class AudioEnabledSupplier(
    private val outer: RemoteControlCategoryFactory,
) : () -> Boolean {
    override fun invoke() = outer.featureManager.hasFeature(RemoteAudioFeature::class.java) && outer.userManager.getSelected().isAmbienceListeningActive()
}
