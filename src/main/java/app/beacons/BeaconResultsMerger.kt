/*
 * Collapses one buffered batch of scan results into a single Resource. A lone result passes
 * through unchanged, several are unioned by beacon key, and an empty batch becomes a
 * LocationExpiredException failure. Each failed entry's error is handed to SilentCrashHandler.
 */
package app.beacons

import app.log.SilentCrashHandler
import app.positioning.LocationExpiredException
import app.positioning.PositioningException
import app.positioning.Resource
import com.norvivex.connectiongateway.retrofit.indoor.dto.BeaconMeasureValue
import com.norvivex.flex.features.indoor.common_entities.dto.BeaconsMeasured

// Merges a buffered batch of scan results into one; without beacons the last error is reported
object BeaconResultsMerger : (List<Resource<BeaconsMeasured>>) -> Resource<BeaconsMeasured> {
    override fun invoke(results: List<Resource<BeaconsMeasured>>): Resource<BeaconsMeasured> {
        // A single result is returned as is, even when it is an error, so its error never reaches
        // SilentCrashHandler.
        return if (results.size == 1) {
            results[0]
        } else if (results.size > 1) {
            val beacons = HashMap<String, BeaconMeasureValue>()
            var lastError: PositioningException? = null

            for (result in results) {
                if (result.isSuccess) {
                    // putAll lets later results win: if key "a" appears in the first and third
                    // results, the third result's value is kept.
                    beacons.putAll(result.data?.beacons ?: emptyMap())
                } else {
                    result.error?.let {
                        SilentCrashHandler(it)
                        lastError = it
                    }
                }
            }

            if (beacons.isNotEmpty()) {
                Resource(true, BeaconsMeasured(beacons))
            } else {
                Resource(false, null, lastError ?: LocationExpiredException())
            }
        } else {
            // An empty list means the window produced no emissions at all.
            Resource(false, null, LocationExpiredException())
        }
    }
}
