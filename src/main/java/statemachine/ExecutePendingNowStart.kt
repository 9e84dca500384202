/*
 * Supplies the fixed log text marking the start of executePendingNow.
 */
package statemachine

object ExecutePendingNowStart : () -> String {
    override fun invoke(): String = "executePendingNow <-"
}
