package beacon2

import app.beacon5.GetAllBeaconsResponse

/** Kind 0: all the gateway's GPS beacons (the filter with the beacon type only); null when repository.api is null. */
class GetBeaconsSwitchMapper(
    val repository: BeaconRepository2,
    val kind: Int,
) : qp.o_2<String, mp.l_2<GetAllBeaconsResponse>?> {
    override fun apply(token: String): mp.l_2<GetAllBeaconsResponse>? =
        repository.api?.getBeacon(token, repository.encodeFilter(null))
}
