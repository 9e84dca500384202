/*
 * Chooses between a remote and a local config by updatedAt, returning the chosen config and true
 * only when the remote one wins.
 */
package app.jaltevik.sync

import app.log.AppLogger

/**
 * Gets latest max available config
 */
internal object ChooseLatestConfig : (JalteVikConfig, JalteVikConfig) -> Pair<JalteVikConfig, Boolean> {

    override fun invoke(remoteConfig: JalteVikConfig, localConfig: JalteVikConfig): Pair<JalteVikConfig, Boolean> {
        AppLogger.warning(GetLatestConfigLogMessage(remoteConfig, localConfig))
        // Strict comparison: equal timestamps keep the local config marker.
        return if (remoteConfig.updatedAt.time > localConfig.updatedAt.time) {
            Pair(remoteConfig, true)
        } else {
            Pair(JalteVikConfigRepository.USE_LOCAL_CONFIG, false)
        }
    }
}
