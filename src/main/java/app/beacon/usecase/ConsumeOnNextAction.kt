/*
 * Sets the consumed flag on each passing position, so NotConsumedFilter rejects later ones.
 */
package app.beacon.usecase

import app.beacon.FixedBeacon

class ConsumeOnNextAction(
    private val useCase: ConsumedBeaconUseCase
) : (FixedBeacon.GpsPosition) -> Unit {

    override fun invoke(gpsPosition: FixedBeacon.GpsPosition) {
        useCase.consumed = true
    }
}
