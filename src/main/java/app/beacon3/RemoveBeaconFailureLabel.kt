/*
 * Builds the log text for a failed removal from the error's string form.
 */
package app.beacon3

class RemoveBeaconFailureLabel(
    private val error: Throwable,
) : (() -> Any?) {
    override fun invoke() = "removeBeacon failed: " + error
}
