/*
 * Stops the sensors of the ValviRoFeature it receives, as DisconnectSessionHandler does.
 */
package app.emergency2

import valviro.ValviRoFeature

internal object SessionResumer: (ValviRoFeature) -> Unit {
    override fun invoke(lwf: ValviRoFeature) {
        lwf.stopSensors()
    }
}
