package app.connection2

/**
 * Defaults in ms: read timeout 600000 = 10 min, reconnect 1000 = 1 s, max 60000 = 60 s.
 */
data class NorvivexConnectionOptions(
    @JvmField val socketReadTimeoutMs: Long = 600000L,
    @JvmField val socketCheckConnectTimeoutMs: Long = 20000L,
    val waitConnectTimeoutMs: Long = 10000L,
    val curReconnectTimeoutMs: Long = 1000L,
    val maxReconnectTimeoutMs: Long = 60000L,
    @JvmField val priorityAudioPort: Int = 0,
    @JvmField val priorityAudioPingTimeoutMs: Long = 10000L,
)
