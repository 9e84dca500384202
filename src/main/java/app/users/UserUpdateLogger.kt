/*
 * Logs each emitted user's covertActive flag at verbose level for UserChannelSource's stream.
 */
package app.users

import app.log.AppLogger
import app.model.User3

object UserUpdateLogger : (User3) -> Unit {
    override fun invoke(it: User3) {
        AppLogger.verbose { "currentUserUpdate covertActive=${it.covertActive}" }
    }
}
