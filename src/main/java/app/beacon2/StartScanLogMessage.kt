/*
 * Supplies the fixed text logged in startScan's connection callback before scanning starts.
 */
package app.beacon2

class StartScanLogMessage : () -> String {
    override fun invoke(): String {
        return "startScan: proximity manager connected. start scanning"
    }

}
