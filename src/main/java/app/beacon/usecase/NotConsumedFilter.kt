/*
 * Lets a position through only while the use case is not yet consumed.
 */
package app.beacon.usecase

import app.beacon.FixedBeacon

class NotConsumedFilter(private val useCase: ConsumedBeaconUseCase) : (FixedBeacon.GpsPosition) -> Boolean {

    override fun invoke(gpsPosition: FixedBeacon.GpsPosition) = !useCase.consumed
}
