/*
 * Supplies, on demand, log text quoting the selected beacon longitude string.
 */
package app.beacon3

class LongitudeLogLambda(private val longitude: String) : () -> String {
    override fun invoke(): String = "updateSelectedBeaconLongitude: lon: `$longitude`"
}
