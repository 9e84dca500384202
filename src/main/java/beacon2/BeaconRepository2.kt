/*
 * Creates a Retrofit beacon api at construction and serves create, read, update and remove calls
 * over it. Each operation builds a Function<String, ...> mapper that takes a token and calls api.
 * It hands that mapper to tokenStore.tokenSender and adapts what comes back into a Completable or
 * Single. The mappers read api back from this repository, so api is set in init before any
 * operation can run. getBeacon's query filter is JSON from encodeFilter, written by a Gson built
 * on first use.
 */
package beacon2

import app.adapters2.TokenManager
import app.beacon5.FixedBeaconDto
import app.beacon5.GetAllBeaconsResponse
import app.core.TrafficInterceptor
import app.core.TrafficRecorder
import app.json.JsonModule
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.annotations.SerializedName
import com.norvivex.connectiongateway.retrofit.common.dto.RestParameters
import com.norvivex.connectiongateway.retrofit.emergency.dto.EmergencyEventType
import com.norvivex.connectiongateway.retrofit.pelletia.dto.WelsaFenDto
import com.norvivex.connectiongateway.retrofit.map.dto.WaypointDto
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.internal.operators.completable.CompletableEmpty
import io.reactivex.internal.operators.completable.CompletableError
import network.interceptors.ImeiInterceptor
import retrofit2.Response
import unnamed.RetrofitServiceFactory

class BeaconRepository2
    constructor(
        private val tokenStore: TokenManager,
        restParameters: RestParameters,
        trafficRecorder: TrafficRecorder
    ) : BeaconRepository {
        // Null when the factory returns no service; the create, id, remove and update mappers then
        // return null instead of a request.
        val api: BeaconApi?

        private val gsonLazy: Lazy<Gson> = lazy {
            // Built once, on the first encodeFilter call; WaypointDto gets both a deserializer and
            // a serializer, the other two types only a deserializer.
            GsonBuilder().apply {
                registerTypeAdapter(EmergencyEventType::class.java, EmergencyEventType.Deserializer())
                registerTypeAdapter(WelsaFenDto::class.java, WelsaFenDto.Deserializer())
                registerTypeAdapter(WaypointDto::class.java, WaypointDto.Deserializer())
                registerTypeAdapter(WaypointDto::class.java, WaypointDto.Serializer())
                setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ")
            }.create()
        }

        init {
            val factory = RetrofitServiceFactory(
                restParameters.serverUrl,
                BeaconApi::class.java,
                JsonModule(),
                Triple(30L, 20L, 20L),
            )
            factory.imeiInterceptor = ImeiInterceptor(restParameters.imei)
            factory.trafficInterceptor = TrafficInterceptor(23, trafficRecorder)
            api = factory.createService()
        }

        // Only the HTTP status decides the outcome: a success completes with no value, and
        // anything else fails with the response message; the body is never read.
        override fun removeBeacon(id: String, type: Int): Completable =
            tokenStore.tokenSender(BeaconTypeMapper(this, id, type))
                .flatMapCompletable(LevelsMapAdapter({
                    val response = it as Response<*>
                    
                    if (response.isSuccessful) {
                        CompletableEmpty.INSTANCE
                    } else {
                        // For a failed response with message "Not Found", the error reads "Unable
                        // to remove beacon: Not Found"; the fallback text stands in for a null
                        // message.
                        val message = response.message() ?: "Unknown error"
                        CompletableError(Exception("Unable to remove beacon: $message"))
                    }
                }, 0))


        // Emits the response's beacons (an empty list when it holds none); a response of another
        // type fails with ClassCastException.
        override val beacons: Single<List<FixedBeaconDto>>
            get() = Single.fromObservable(
                tokenStore.tokenSender(GetBeaconsSwitchMapper(this, 0)).map(
                    MapAdapter({
                        (it as GetAllBeaconsResponse).beacons ?: emptyList<FixedBeaconDto>()
                    }, 0)
                )
            )

        // Single.fromObservable expects exactly one item; the flatMap below turns each response
        // into one beacon or an error.
        override fun getBeacon(id: String): Single<FixedBeaconDto> = Single.fromObservable(tokenStore.tokenSender(BeaconIdMapper(this, id))
            .flatMap(FlatMapSingleAdapter(
                {
                    // The filter asks for this id; a response without a beacon ends in an error.
                    val beacon = (it as GetAllBeaconsResponse).beacons?.firstOrNull()
                    if (beacon != null) Observable.just(beacon) else Observable.error<FixedBeaconDto>(Exception("Beacon with id=`$id` not found"))
                },
                0
            )))

        // Handled like removeBeacon; the update mapper sends the beacon's own id with the given
        // type.
        override fun updateBeacon(
            type: Int,
            beacon: FixedBeaconDto
        ): Completable =
            tokenStore.tokenSender(BeaconUpdateMapper(this, beacon, type))
                .flatMapCompletable(FlatMapAdapter({
                    val response = it as Response<*>
                    
                    if (response.isSuccessful) {
                        CompletableEmpty.INSTANCE
                    } else {
                        val message = response.message() ?: "Unknown error"
                        CompletableError(Exception("Unable to update beacon: $message"))
                    }
                }, 0))


        // Handled like removeBeacon, failing with "Unable to create beacon: " plus the response
        // message.
        override fun createBeacon(beacon: FixedBeaconDto): Completable =
            tokenStore.tokenSender(BeaconCreateMapper(this, beacon))
                .flatMapCompletable(ResultMapper({
                    val response = it as Response<*>
                    
                    if (response.isSuccessful) {
                        CompletableEmpty.INSTANCE
                    } else {
                        val message = response.message() ?: "Unknown error"
                        CompletableError(Exception("Unable to create beacon: $message"))
                    }
                }, 0))


        // Always starts with the GPS beacon_type filter and adds a beacon_code filter only for a
        // non-null value. For "B12" it returns
        // [{"field":"beacon_type","eq":"GPS"},{"field":"beacon_code","eq":"B12"}]; for null it
        // returns only the first object.
        fun encodeFilter(
            fieldValue: String?,
        ): String {
            val filters = mutableListOf<BeaconFilter>(BeaconFilter.BeaconType())
            if (fieldValue != null) {
                filters += BeaconFilter.BeaconId(fieldValue = fieldValue)
            }
            // toJson is called without a type, so each element is written by its runtime class,
            // BeaconType or BeaconId, not the empty sealed base.
            return gsonLazy.value.toJson(filters)
        }

        // Gson reads the private fields directly, and @SerializedName writes them under the keys
        // "field" and "eq".
        private sealed class BeaconFilter {

            data class BeaconType(
                @SerializedName("field")
                private val fieldName: String = "beacon_type",
                @SerializedName("eq")
                private val fieldValue: String = "GPS",
            ) : BeaconFilter()


            data class BeaconId(
                @SerializedName("field")
                private val fieldName: String = "beacon_code",
                @SerializedName("eq")
                private val fieldValue: String
            ) : BeaconFilter()
        }
    }
