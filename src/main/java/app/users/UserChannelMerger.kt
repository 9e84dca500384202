/*
 * Combines the current user with a channel update into a copy whose covertActive flag says whether
 * that channel reports an emergency for the user.
 */
package app.users

import app.log.AppLogger
import app.model.ChannelEntity
import app.model.User3

object UserChannelMerger : (User3, ChannelEntity) -> User3 {
    override fun invoke(user: User3, channel: ChannelEntity): User3 {
        AppLogger.verbose { "currentUserUpdate u=$user c=$channel" }
        return user.copy(covertActive = channel.isEmergencyFor(user))
    }
}
