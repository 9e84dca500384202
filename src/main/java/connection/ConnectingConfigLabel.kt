/*
 * Supplies a fixed log label string, built only when invoked.
 */
package connection

internal object ConnectingConfigLabel : Function0<String> {
    override fun invoke() = "StateConnecting EventChangeConfig"
}
