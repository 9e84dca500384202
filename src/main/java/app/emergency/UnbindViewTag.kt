/*
 * Supplies the fixed message logged when emitView clears the dialog subscriptions.
 */
package app.emergency

object UnbindViewTag : () -> String {
    @Override
    override fun invoke():String {
        return "unbindView"
    }
}
