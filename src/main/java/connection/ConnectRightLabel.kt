/*
 * Supplies a fixed log label string, built only when invoked.
 */
package connection

internal object ConnectRightLabel : Function0<String> {
    override fun invoke() = "connect ->"
}
