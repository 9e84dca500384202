/*
 * Supplies a fixed log label string, built only when invoked.
 */
package connection

internal object CleanLabel : Function0<String> {
    override fun invoke() = "clean()"
}
