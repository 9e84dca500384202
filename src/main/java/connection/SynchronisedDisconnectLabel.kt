/*
 * Supplies a fixed log label string, built only when invoked.
 */
package connection

internal object SynchronisedDisconnectLabel : Function0<String> {
    override fun invoke() = "StateSynchronised EventDisconnect"
}
