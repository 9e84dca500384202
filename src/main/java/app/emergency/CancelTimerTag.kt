/*
 * Supplies the fixed message logged when cancelTimer is called.
 */
package app.emergency

object CancelTimerTag : () -> String {
   override fun invoke():String {
        return "cancelTimer"
    }
}
