/*
 * Builds the log text for a failed full reload from the error.
 */
package app.beacon3

class UpdateAllFailureLabel(
    private val error: Throwable,
) : (() -> Any?) {
    override fun invoke() = "updateAllBeacons failed: " + error
}
