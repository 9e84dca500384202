/*
 * Builds the log line "removeItem " plus the channel's name, only when invoked.
 */
package app.media.session

import app.model.Channel2
import unnamed.LogBuilder

class RemoveItemLog(private val item: Channel2) : () -> String {
    override operator fun invoke(): String {
        return LogBuilder.start("removeItem ")
            .append(item.name)
            .toString()
    }
}
