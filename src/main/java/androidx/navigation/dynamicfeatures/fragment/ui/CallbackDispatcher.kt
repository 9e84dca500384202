/*
 * Routes three callback interfaces to one target, with the integer [sgn] choosing both the handler
 * and the type [target] is cast to. Activity results ignore sgn. Emergency events are forwarded to
 * a monitor when sgn is 3 and otherwise end a movement test. Accepted values update channel
 * placements when sgn is 1 and are otherwise pushed as errors. A wrong pairing of sgn and target
 * throws ClassCastException.
 */
package androidx.navigation.dynamicfeatures.fragment.ui

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import com.norvivex.connectiongateway.retrofit.emergency.dto.EmergencyEventType
import com.norvivex.flex.valviro.mvp.tests.beans.SensorCheckStep
import com.norvivex.flex.valviro.mvp.tests.beans.TestResult
import app.lifecycle.EmergencyEventListener
import app.feature.FeatureHelper
import app.emergency.sensors.EmergencyMonitor
import placement.ChannelPlacement
import placement.ChannelPlacement.ChannelUpdate
import reactive.Consumer
import valviro.checks.MovementTest
import zone.Big5ZoneDef

/**
 * Callback bound to [target]; [sgn] selects which handler runs.
 */
class CallbackDispatcher(val target: Any, val sgn: Int) :
    ActivityResultCallback<ActivityResult>, Consumer<Any>, EmergencyEventListener {
    override fun onActivityResult(result: ActivityResult) {
        when (sgn) {
            else -> if (result.resultCode == 0) {
                (target as AbstractProgressFragment).s2()
            }
        }
    }

    override fun onEmergencyEvent(type: EmergencyEventType) {
        when (sgn) {
            3 -> {
                (target as EmergencyMonitor).eventSubject.onNext(type)
            }
            else -> {
                // Any sgn other than 3 ends the movement test with MOVEMENT and -1, whatever the
                // event type.
                with(target as MovementTest) {
                    results.onNext(TestResult(SensorCheckStep.MOVEMENT, -1))
                    results.onComplete()
                }
            }
        }
    }

    override fun accept(value: Any) {
        when (sgn) {
            1 -> {
                with(target as ChannelPlacement) {
                    value as ChannelUpdate

                    // An update with nothing added and nothing removed changes nothing.
                    if (value.added.isNotEmpty() || value.removed.isNotEmpty()) {
                        mapChannels()
                        value.added.forEach {
                            val beaconId = idFor(it.channel)
                            val zone = Big5ZoneDef(beaconId, it.channel.name, zoneOptions())
                            // A repeated beaconId replaces the map entry but still appends another
                            // row.
                            zonesById[beaconId] = zone
                            rows.add(createRow(it.item, zone))
                        }
                        // The store is updated once per update, after all added zones are in the
                        // map, while holding the ChannelPlacement's lock.
                        synchronized(this) {
                            zoneStore.update(zonesById)
                        }

                        // Removed items only record their keys in removedKeys; this handler leaves
                        // zonesById and the zone store as they are for them.
                        value.removed.forEach {
                            mapChannels()
                            keyFor(it)
                            removedKeys.add(keyFor(it))
                        }
                    }
                }
            }
            else -> {
                (target as FeatureHelper<*>).errors.onNext(value as Throwable)
            }
        }
    }
}
