/*
 * Builds an updateItem log line only when invoked, e.g. "updateItem Alpha canEnter=true", where
 * the value after canEnter= is item.isRestrictedFor(state) for the given user.
 */
package app.media.session

import app.model.Channel2
import app.model.User2
import unnamed.LogBuilder

class UpdateItemLog(private val item: Channel2, private val state: User2) : () -> String {
    override operator fun invoke(): String {
        return LogBuilder.start("updateItem ")
            .append(item.name)
            .append(" canEnter=")
            .append(item.isRestrictedFor(state))
            .toString()
    }
}
