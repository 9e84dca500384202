package repository

/** The channel of the call we are connected to, if any (-1 for none). */
open class CallSettings {
    @Volatile
    var channelId: Int = -1

    fun isConnected(): Boolean = channelId >= 0

    fun clear() {
        channelId = -1
    }
}
