/*
 * Builds the log text for a failed import from the error's string form.
 */
package app.beacon3

class ImportFailureLabel(
    private val error: Throwable,
) : (() -> Any?) {
    override fun invoke() = "importBeaconsFromFile failed: " + error
}
