package app.scan

/**
 * A log that collects scan results and writes them out on flush(), as SubscribeRunnable's second
 * form calls it once a save completes.
 */
interface ScanLogger {
    fun flush()
}
