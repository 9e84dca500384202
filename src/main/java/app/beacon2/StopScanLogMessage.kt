/*
 * Supplies the fixed text logged at the start of each stopScan call.
 */
package app.beacon2

class StopScanLogMessage : () -> String {
    override fun invoke(): String {
        return "stopScan"
    }

}
