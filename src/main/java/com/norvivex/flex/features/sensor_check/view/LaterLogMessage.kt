/*
 * Supplies the fixed log text that SensorCheckFeatureStopHandler logs for the later choice.
 */
package com.norvivex.flex.features.sensor_check.view

object LaterLogMessage : () -> String {
    override fun invoke() = "onViewCreated later"
}
