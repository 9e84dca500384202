/*
 * Passes each text message through UpdateMessageHandler in input order and collects the results,
 * blocking the caller until the whole list is built.
 */
package app.chat6

import app.chat3.TextMessage
import io.reactivex.Observable

object MessageListMapper2 : (List<TextMessage>) -> List<TextMessage> {

    override fun invoke(value: List<TextMessage>): List<TextMessage> {
        val list = Observable.fromIterable(value)
            .map { UpdateMessageHandler(it) }
            .toList()
            .blockingGet()
        return list
    }
}
