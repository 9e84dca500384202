/*
 * Supplies the fixed message logged when the presenter's stop method runs.
 */
package app.emergency

object StopTag : () -> String {
    @Override
    override fun invoke():String {
        return "stop"
    }
}
