/*
 * Supplies a fixed long-click log line that carries no item details.
 */
package app.chat6

object LongClickLogger : () -> String {
    override fun invoke(): String {
        return "onItemLongClicked"
    }
}
