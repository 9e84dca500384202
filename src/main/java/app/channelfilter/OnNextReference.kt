/*
 * Forwards each string it is called with to receiver's onNext.
 */
package app.channelfilter

import lq.b_2

class OnNextReference(private val receiver: b_2<String>) : (String) -> Unit {
    override fun invoke(value: String) { receiver.onNext(value) }
}
