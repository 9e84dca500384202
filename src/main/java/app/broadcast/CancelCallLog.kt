/*
 * Lazy log-message supplier that always returns "onCancelCall".
 */
package app.broadcast

internal object CancelCallLog : Function0<String> {
    override fun invoke() = "onCancelCall"
}
