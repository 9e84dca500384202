package app.chat6

import mp.Observable2

object MessageListMapper2 : (List<MessageItem>) -> List<MessageItem> {

    override fun invoke(value: List<MessageItem>): List<MessageItem> {
        // Runs synchronously: blockingGet waits until every item has been mapped into the list.
        val list = Observable2.fromIterable(value)
            .map { UpdateMessageHandler.instance(it) }
            .toList()
            .blockingGet()
        return list
    }
}
