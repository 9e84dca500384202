package beacon.scan

class ScanSettings2 {
    /** In milliseconds */
    @JvmField
    val bufferMillis: Long

    /** In milliseconds */
    @JvmField
    val timeoutMillis: Long

    /**
     * The 3 s buffer window ends before the 5 s timeout, so one batch can arrive.
     */
    init {
        bufferMillis = 3_000
        timeoutMillis = 5_000
    }

    fun prepare() {
        // Nothing to prepare.
    }
}
