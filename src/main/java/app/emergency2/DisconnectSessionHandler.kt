/*
 * Stops the sensors of the ValviRoFeature it is handed.
 */
package app.emergency2

import valviro.ValviRoFeature

internal object DisconnectSessionHandler: (ValviRoFeature) -> Unit {
    override fun invoke(lwf: ValviRoFeature): Unit = lwf.stopSensors()
}
