package app.call.state

import mp.q_2
import mp.s_2

/**
 * A stateless singleton whose subscribe ignores its argument and returns at once.
 */
object NoOpSubscriberA : q_2<Any> {
	override fun subscribe(it: s_2<Any>) {
		// Never emits.
	}
}
