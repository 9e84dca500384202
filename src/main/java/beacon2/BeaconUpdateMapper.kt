/*
 * Maps a token to the api's updateBeacon call: wraps the beacon in a FixedBeaconRequest and sends
 * it with the beacon's own id, read back from that request, and the given type; returns null when
 * the repository's api is null.
 */
package beacon2

import app.beacon5.FixedBeaconDto
import app.beacon5.FixedBeaconRequest
import io.reactivex.Observable
import io.reactivex.functions.Function
import okhttp3.ResponseBody
import retrofit2.Response

class BeaconUpdateMapper(
    val repository: BeaconRepository2,
    val beacon: FixedBeaconDto,
    val type: Int,
) : Function<String, Observable<Response<ResponseBody>>?> {
    override fun apply(token: String): Observable<Response<ResponseBody>>? {
        val api = repository.api
        return if (api != null) {
            val requestBody = FixedBeaconRequest(beacon)
            api.updateBeacon(token, requestBody, requestBody.beacon.id, type)
        } else {
            null
        }
    }

}
