package zones

import com.google.gson.annotations.SerializedName

/** A zone of the server's "zones" config: the channels shown while the zone is selected. */
data class ChannelFilterConfig(
    @SerializedName("id") val id: Int = 0,
    @SerializedName("name") val name: String? = null,
    @SerializedName(value = "channels", alternate = ["channel_ids", "channelIds"]) val channelIds: List<Int>? = null
)
