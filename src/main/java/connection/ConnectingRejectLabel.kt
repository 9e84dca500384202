/*
 * Supplies a fixed log label string, built only when invoked.
 */
package connection

internal object ConnectingRejectLabel : Function0<String> {
    override fun invoke() = "StateConnecting EventOnReject"
}
