package beacon2

import app.beacon5.GetAllBeaconsResponse
import io.reactivex.Observable
import io.reactivex.functions.Function

/** Kind 0: all the gateway's GPS beacons (the filter with the beacon type only); null when repository.api is null. */
class GetBeaconsSwitchMapper(
    val repository: BeaconRepository2,
    val kind: Int,
) : Function<String, Observable<GetAllBeaconsResponse>?> {
    override fun apply(token: String): Observable<GetAllBeaconsResponse>? =
        repository.api?.getBeacon(token, repository.encodeFilter(null))
}
