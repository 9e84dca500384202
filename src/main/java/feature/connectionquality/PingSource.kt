package feature.connectionquality

/**
 * Client is interested in receiving signals or functions when new latency samples get gathered
 */
interface PingSource {
    /**
     * Delivered through UiThread2, and only when updateQuality passes its change check.
     */
    fun onLatencySample(latency: Long)
}
