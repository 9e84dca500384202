package beacon2

import app.beacon5.GetAllBeaconsResponse

class BeaconIdMapper(
    val repository: BeaconRepository2,
    val id: String,
) : qp.o_2<String, mp.l_2<GetAllBeaconsResponse>?> {
    /**
     * Yields null when repository.api is null; the id travels inside the encoded filter.
     */
    override fun apply(token: String): mp.l_2<GetAllBeaconsResponse>? {
        val api = repository.api
        return api?.getBeacon(token, repository.encodeFilter(id))
    }

}
