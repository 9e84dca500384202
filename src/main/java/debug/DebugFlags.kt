package debug

/** Debug switches of the key handling: each one, when set, stops the shared key handlers (MediaKeyHandler). Off unless a debug session sets them. */
object DebugFlags {
    @Volatile @JvmField var disableHandlers = false
    @Volatile @JvmField var disableKeys = false
}
