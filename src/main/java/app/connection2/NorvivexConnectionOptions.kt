package app.connection2

/**
 * Defaults in ms: read timeout 600000 = 10 min, reconnect 1000 = 1 s, max 60000 = 60 s.
 */
data class NorvivexConnectionOptions(
    val socketReadTimeoutMs: Long = 600000L,
    val socketCheckConnectTimeoutMs: Long = 20000L,
    val waitConnectTimeoutMs: Long = 10000L,
    val curReconnectTimeoutMs: Long = 1000L,
    val maxReconnectTimeoutMs: Long = 60000L,
    val priorityAudioPort: Int = 0,
    val priorityAudioPingTimeout: Long = 10000L,
)
