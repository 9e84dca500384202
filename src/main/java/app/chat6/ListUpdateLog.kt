/*
 * Builds log text showing the item at index beside its replacement, so index must lie within
 * items.
 */
package app.chat6

class ListUpdateLog(
    private val items: List<MessageItem>,
    private val index: Int,
    private val newItem: MessageItem,
) : () -> Any {
    override fun invoke(): Any = "listenUpdateMessage \nold=" + items[index] + " \nnew=" + newItem
}
