/*
 * Supplies the fixed log tag text for cancel-call messages as a function object.
 */
package app.call7

internal object CancelCallTag : () -> String {
    override fun invoke() = "IC CancelCall"
}
