/*
 * Maps a token to the api's getBeacon call, filtered by the repository's JSON encoding of id;
 * returns null when the repository's api is null.
 */
package beacon2

import app.beacon5.GetAllBeaconsResponse
import io.reactivex.Observable
import io.reactivex.functions.Function

class BeaconIdMapper(
    val repository: BeaconRepository2,
    val id: String,
) : Function<String, Observable<GetAllBeaconsResponse>?> {
    override fun apply(token: String): Observable<GetAllBeaconsResponse>? {
        val api = repository.api
        return api?.getBeacon(token, repository.encodeFilter(id))
    }

}
