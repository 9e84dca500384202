/*
 * Maps a feature event to a Boolean stream that is true only while the enabled controller reports
 * both sound on and emergency active.
 */
package app.emergency10

import app.emergency11.EmergencyController
import features.FeatureEvent
import app.log.AppLogger
import mp.Observable

val FeatureToEmergencyStates = { featureX: FeatureEvent ->
    AppLogger.verbose {
        "feature update enabled=${featureX.enabled}"
    }

    if (!featureX.enabled) {
        Observable.just(false)
    } else {
        val em = featureX.feature as EmergencyController
        // For example, sound on with emergency inactive gives false.
        Observable.combineLatest(
            em.observeSoundOn(),
            em.observeEmergencyActive(),
            { soundOn: Boolean, active: Boolean -> soundOn && active }
        )
    }
}
