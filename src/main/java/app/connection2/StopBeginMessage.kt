package app.connection2

object StopBeginMessage : () -> String {
    /**
     * The cache size is read each time the message is built.
     */
    override fun invoke() = "stop begin disposer.size=${AppProvider.cacheManager.size()}"
}
