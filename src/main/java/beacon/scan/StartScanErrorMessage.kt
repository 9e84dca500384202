/*
 * Builds start-scan failure text from the exception's message.
 */
package beacon.scan

class StartScanErrorMessage(
    @JvmField val e: IllegalArgumentException
) : () -> String {

    override fun invoke(): String = "startScan: ex=${e.message}"
}
