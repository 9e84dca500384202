/*
 * For each details snapshot, watches the emergency user stream and re-sends the snapshot on every
 * emission, cancelling any unfinished earlier send via switchMap.
 */
package app.connectivity

import io.reactivex.Observable

class DetailsSwitchMapper(private val sender: PatrolDetailsSender) :
    (PatrolDeviceDetails) -> Observable<*> {
    override fun invoke(details: PatrolDeviceDetails): Observable<*> {
        return sender.emergencyApi
            .observeUser()
            .switchMap(DetailsPayloadMapper(details))
    }
}
