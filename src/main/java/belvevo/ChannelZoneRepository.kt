package belvevo

import com.norvivex.connectiongateway.retrofit.channel_zones.dto.ChannelZoneDto
import mp.l_2

interface ChannelZoneRepository {
    /**
     * The element type is a non-null list, so no zones means an empty list.
     */
    fun getBelveVo(): l_2<List<ChannelZoneDto>>
}
