/*
 * Adapts a no-argument callback into a Boolean consumer that ignores the value it receives.
 */
package app.emergency2

class BooleanCallbackAdapter(
    private val callback: () -> Unit
) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) = callback()
}
