/*
 * Supplies the fixed message logged when bindSubscriptions starts wiring streams.
 */
package app.emergency

object SetupTag : () -> String {
    @Override
    override fun invoke():String {
        return "setup"
    }
}
