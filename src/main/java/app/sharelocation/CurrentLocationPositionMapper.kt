/*
 * Maps any Long tick to a position built from the interactor's latest stored location and ignores
 * the tick value.
 */
package app.sharelocation

import com.norvivex.connectiongateway.retrofit.map.dto.MaptoolPosition

class CurrentLocationPositionMapper(private val interactor: ShareLocationInteractor) : (Long) -> MaptoolPosition {
    override fun invoke(ignored: Long): MaptoolPosition {
        // The !! throws when the subject holds no location yet, so hasValue must be true first.
        return MaptoolPosition(interactor.locationSubject.value!!)
    }
}
