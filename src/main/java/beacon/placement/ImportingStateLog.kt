/*
 * Builds the importing-state log line only when invoke is called; PlacementStateUpdater passes the
 * object to AppLogger.atWarning.
 */
package beacon.placement

class ImportingStateLog(
    private val importingInProgress: Boolean,
    private val importButtonEnabled: Boolean
) : () -> String {

    override fun invoke(): String {
        return StringBuilder("toggleUiWithImportingState: ")
            .append("importingInProgress=").append(importingInProgress)
            .append(", importButtonEnabled=").append(importButtonEnabled)
            .toString()
    }

}
