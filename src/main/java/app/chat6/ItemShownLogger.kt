/*
 * Supplies the item-shown log line, formatting the item through its toString.
 */
package app.chat6

class ItemShownLogger(private val item: MessageItem) : () -> String {
    override fun invoke(): String {
        return "onItemShowed item=$item"
    }
}
