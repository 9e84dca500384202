/*
 * Returns the constant label "onScanCode" each time it is invoked, holding no state.
 */
package callbacks

object OnScanCodeName : Function0<Any?> {
    override fun invoke(): Any? {
        return "onScanCode"
    }
}
