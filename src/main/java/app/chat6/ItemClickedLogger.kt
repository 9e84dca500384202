/*
 * Supplies the item-click log line, formatting the item through its toString.
 */
package app.chat6

class ItemClickedLogger(private val item: MessageItem) : () -> String {
    override fun invoke(): String {
        return "onItemClicked item=$item"
    }
}
