/*
 * Supplies the fixed log text saveBeacon, built only when invoked.
 */
package app.beacon3

object SaveBeaconLabel : () -> Any? {
    override fun invoke() = "saveBeacon"
}
