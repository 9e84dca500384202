/*
 * Turns a token string into the create-beacon call: apply wraps the held beacon in a
 * FixedBeaconRequest and sends it with the token through the repository's api, or returns null
 * when that api is null.
 */
package beacon2

import app.beacon5.FixedBeaconDto
import app.beacon5.FixedBeaconRequest
import io.reactivex.Observable
import io.reactivex.functions.Function
import okhttp3.ResponseBody
import retrofit2.Response

class BeaconCreateMapper(
    val repository: BeaconRepository2,
    val beacon: FixedBeaconDto,
) : Function<String, Observable<Response<ResponseBody>>?> {
    override fun apply(token: String): Observable<Response<ResponseBody>>? {
        val api = repository.api
        return api?.createBeacon(token, FixedBeaconRequest(beacon))
    }

}
