/*
 * Supplies the fixed log text removeBeacon, built only when invoked.
 */
package app.beacon3

object RemoveBeaconLabel : () -> Any? {
    override fun invoke() = "removeBeacon"
}
