/*
 * Supplies a fixed log label string, built only when invoked.
 */
package connection

internal object ConnectingCheckLabel : Function0<String> {
    override fun invoke() = "StateConnecting EventCheck"
}
