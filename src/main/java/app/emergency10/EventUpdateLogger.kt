package app.emergency10

import app.emergency11.EmergencyController
import features.FeatureEvent
import app.log.AppLogger
import mp.Observable

val CountdownStateMapper = { featureX: FeatureEvent ->
    AppLogger.verbose {
        "feature update enabled=${featureX.enabled}"
    }

    if (!featureX.enabled) {
        Observable.just(false)
    } else {
        val em = featureX.feature as EmergencyController
        val locationProvider = em.emergencyManager
        // This is null before the manager's countdown exists, and the enabled branch then yields
        // false.
        val observable2 = locationProvider.observeCountdownActive()
        // Each emitted value is logged and passed on unchanged.
        observable2?.doOnNext(EventUpdateLogger) ?: Observable.just(false)
    }
}
