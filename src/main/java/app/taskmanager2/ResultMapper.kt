/*
 * Wraps a stored source as an RxJava Function selected by index: 0 and 1 invoke it as a function
 * yielding an Iterable or an ObservableSource, and any other index treats it as a channel-zone
 * repository.
 */
package app.taskmanager2

import app.adapters.FunctionAdapter3
import belvevo.ChannelZoneRepositoryImpl
import belvevo.ChannelZoneRepositoryImpl.ChannelZoneResponseMapper
import com.norvivex.connectiongateway.retrofit.channel_zones.dto.ChannelZoneDto
import com.norvivex.connectiongateway.retrofit.channel_zones.dto.ChannelZoneResponse
import reactive.ObservableSource
import io.reactivex.functions.Function

class ResultMapper(
    private val source: Any,
    private val index: Int
) : Function<Any, Any?> {

    override fun apply(value: Any): Any? {
        return when (index) {
            0 -> (source as (Any) -> Iterable<*>).invoke(value)
            1 -> (source as (Any) -> ObservableSource<*>).invoke(value)
            else -> {
                val repo = source as ChannelZoneRepositoryImpl
                val zoneId = value as String
                // Fetches with the value as zone id and the user's serverId asserted non-null,
                // switching the response through ChannelZoneResponseMapper; a null api yields
                // null.
                repo.api?.fetchByServerId(
                    zoneId,
                    repo.restParameters.getUser().serverId!!
                )?.switchMap(FunctionAdapter3(ChannelZoneResponseMapper, 0) as Function<ChannelZoneResponse, ObservableSource<List<ChannelZoneDto>>>)
            }
        }
    }
}
