/*
 * Returns its input, so the connection-event filter keeps only true values.
 */
package license

object TrueFilterFunction : Function1<Boolean, Boolean> {
    override fun invoke(arg1: Boolean): Boolean {
        return arg1
    }
}
