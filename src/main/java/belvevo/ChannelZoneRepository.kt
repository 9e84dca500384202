/*
 * Supplies the belveVo channel zone list as an RxJava Observable.
 */
package belvevo

import com.norvivex.connectiongateway.retrofit.channel_zones.dto.ChannelZoneDto
import io.reactivex.Observable

interface ChannelZoneRepository {
    fun getBelveVo(): Observable<List<ChannelZoneDto>>
}
