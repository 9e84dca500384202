/*
 * A callback that takes a channel string and asks the owner's display controller to connect to it.
 */
package app.led

import app.log.AppLogger

class ChannelSelectAction(
        private val owner: LedDisplayController
) : (String) -> Unit {
    override fun invoke(channel: String) {
        AppLogger.verbose { "setup channel=${channel}" }
        owner.controller.connect(channel, channel, "", false)
    }
}
