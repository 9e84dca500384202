/*
 * Converts text messages one to one into message items with the view model's mapper, with both
 * flags false, keeping input order.
 */
package app.chat6

class MessageItemsMapper(private val viewModel: MessageListViewModel) :
    (List<app.chat3.TextMessage>) -> ArrayList<MessageItem> {

    override fun invoke(list: List<app.chat3.TextMessage>): ArrayList<MessageItem> = ArrayList<MessageItem>(list.size).apply {
        list.forEach { add(viewModel.messageModelMapper.map(it, false, false)) }
    }
}
