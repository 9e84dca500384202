/*
 * Supplies the fixed message logged when cancelLwpTimer is called.
 */
package app.emergency

object CancelLwpTimerTag : () -> String {
   override fun invoke():String {
        return "cancelLwpTimer"
    }
}
