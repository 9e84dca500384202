package app.chat6

import app.chat3.TextMessage
import mp.Observable2

/** A channel's loaded messages with their face-recognition prefixes, emitted as one list (MessageListMapper2 without blocking). */
object MessageListMapper : (List<TextMessage>) -> Observable2<List<TextMessage>> {
    override fun invoke(value: List<TextMessage>): Observable2<List<TextMessage>> =
        Observable2.fromIterable(value)
            .map { UpdateMessageHandler(it) }
            .toList()
            .toObservable()
}
