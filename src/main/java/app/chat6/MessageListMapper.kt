package app.chat6

import app.chat3.TextMessage
import io.reactivex.Observable

/** A channel's loaded messages with their face-recognition prefixes, emitted as one list (MessageListMapper2 without blocking). */
object MessageListMapper : (List<TextMessage>) -> Observable<List<TextMessage>> {
    override fun invoke(value: List<TextMessage>): Observable<List<TextMessage>> =
        Observable.fromIterable(value)
            .map { UpdateMessageHandler(it) }
            .toList()
            .toObservable()
}
