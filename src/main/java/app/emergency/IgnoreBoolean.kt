/*
 * Ignores each transmit-state value, used where a subscriber needs an onNext handler.
 */
package app.emergency

object IgnoreBoolean : (Boolean) -> Unit {
    @Override
    override fun invoke(input: Boolean) {

    }
}
