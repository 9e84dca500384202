/*
 * Takes the active-user list, logs its size, and pushes the count and each user paired with its
 * isActive flag into the fragment's views. A null list is ignored.
 */
package app.debuglog

import app.log.AppLogger
import app.model.User2
import com.norvivex.flex.features.video_streams.view.VideoStreamsPlayerFragment

class ActiveUsersHandler(private val fragment: VideoStreamsPlayerFragment) : (List<User2>?) -> Unit {
    override fun invoke(users: List<User2>?) {
        if (users != null) {
            AppLogger.verbose(ActiveUsersLogMessage(users))
            fragment.binding.viewUsersCount.setUsersCount(users.size)
            fragment.userListView.setUsers(users.map { it to it.isActive })
        }
    }
}
