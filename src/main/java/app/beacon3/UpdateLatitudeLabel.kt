/*
 * Builds the latitude log text; the backticks make surrounding spaces visible.
 */
package app.beacon3

class UpdateLatitudeLabel(
    private val latitude: String,
) : (() -> Any?) {
    override fun invoke() = "updateSelectedBeaconLatitude: lat: `" + latitude + '`'
}
