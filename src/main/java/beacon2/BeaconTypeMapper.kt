/*
 * Maps a token to the api's removeBeacon call for id and type; returns null when the repository's
 * api is null.
 */
package beacon2

import io.reactivex.Observable
import io.reactivex.functions.Function
import okhttp3.ResponseBody
import retrofit2.Response

class BeaconTypeMapper(
    val repository: BeaconRepository2,
    val id: String,
    val type: Int,
) : Function<String, Observable<Response<ResponseBody>>?> {
    override fun apply(token: String): Observable<Response<ResponseBody>>? {
        val api = repository.api
        return api?.removeBeacon(token, id, type)
    }

}
