/*
 * Turns a feature event into a Boolean stream: false while the feature is disabled, otherwise true
 * whenever the countdown or the transmit state reports true.
 */
package app.emergency10

import app.emergency11.EmergencyController
import features.FeatureEvent
import app.log.AppLogger
import mp.Observable

val ActiveStateMapper = { featureX: FeatureEvent ->
    AppLogger.verbose {
        "feature update enabled=${featureX.enabled}"
    }

    if (!featureX.enabled) {
        Observable.just(false)
    } else {
        // Any feature of another type makes this cast throw.
        val em = featureX.feature as EmergencyController
        Observable.combineLatest(
            em.emergencyManager.observeCountdownActive() ?: Observable.just(false),
            em.emergencyManager.observeTransmitState().doOnNext(IgnoreBooleanSink),
            EmergencyOrCombiner
        )
    }
}
