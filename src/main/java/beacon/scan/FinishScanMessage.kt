/*
 * Supplies the fixed text for the scan-finish step as a lazy string.
 */
package beacon.scan

object FinishScanMessage
    : Function0<String> {

    override fun invoke(): String = "finishScan"
}
