/*
 * Supplies the fixed message logged each time startTimer2 starts a countdown.
 */
package app.emergency

object StartTag : () -> String {
    @Override
    override fun invoke():String {
        return "start"
    }
}
