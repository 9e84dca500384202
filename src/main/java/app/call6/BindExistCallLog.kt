/*
 * Builds log text for joining an existing call's channel, formatting the channel when invoked.
 */
package app.call6

import app.model.Channel2

class BindExistCallLog(private val channel: Channel2) : () -> String {
    override fun invoke() = "bindToExistCall join to channel $channel"
}
