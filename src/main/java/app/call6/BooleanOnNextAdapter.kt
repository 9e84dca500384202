/*
 * Adapts a Boolean callback by forwarding each value to the receiver's onNext.
 */
package app.call6

class BooleanOnNextAdapter(private val receiver: lq.a_2<Boolean>) : (Boolean) -> Unit {
    override fun invoke(v: Boolean) {
        receiver.onNext(v)
    }
}
