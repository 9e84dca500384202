/*
 * Supplies the fixed name string for the cancel-call action.
 */
package app.calls

object CancelCallName : () -> String {
    override fun invoke(): String {
        return "cancelCall"
    }
}
