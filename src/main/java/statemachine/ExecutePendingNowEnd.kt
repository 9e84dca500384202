/*
 * Supplies the fixed log text marking the end of executePendingNow.
 */
package statemachine

object ExecutePendingNowEnd : () -> String {
    override fun invoke(): String = "executePendingNow ->"
}
