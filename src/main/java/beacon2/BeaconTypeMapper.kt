package beacon2

import okhttp3.ResponseBody
import retrofit2.Response

class BeaconTypeMapper(
    val repository: BeaconRepository2,
    val id: String,
    val type: Int,
) : qp.o_2<String, mp.l_2<Response<ResponseBody>>?> {
    /**
     * Yields null instead of a request when repository.api is null.
     */
    override fun apply(token: String): mp.l_2<Response<ResponseBody>>? {
        val api = repository.api
        return api?.removeBeacon(token, id, type)
    }

}
