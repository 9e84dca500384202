/*
 * Supplies the fixed log text that SensorCheckFeatureListener logs before starting the check.
 */
package com.norvivex.flex.features.sensor_check.view

object OkLogMessage : () -> String {
    override fun invoke() = "onViewCreated ok"
}
