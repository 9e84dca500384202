/*
 * Callback that accepts each Channel2 value and does nothing with it.
 */
package app.emergency9

import app.model.Channel2

object NoOpResultConsumer : (Channel2) -> Unit {
    override fun invoke(channel: Channel2) {
    }
}
