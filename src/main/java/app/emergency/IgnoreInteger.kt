/*
 * Ignores each progress tick, used where a subscriber needs an onNext handler.
 */
package app.emergency

object IgnoreInteger : (Int) -> Unit {
    @Override
    override fun invoke(input: Int) {

    }
}
