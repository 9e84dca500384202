/*
 * Supplies fixed text saying the manager connected and scanning starts.
 */
package beacon.scan

object StartScanMessage
    : Function0<String> {

    override fun invoke(): String = "startScan: proximity manager connected. start scanning"
}
