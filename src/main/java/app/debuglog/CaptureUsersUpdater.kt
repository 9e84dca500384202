/*
 * Shows an active-user list in the capture fragment by logging its size, setting the count view
 * and filling the user list; null is ignored.
 */
package app.debuglog

import app.log.AppLogger
import app.model.User2
import com.norvivex.flex.features.video_streams.view.VideoStreamsCaptureFragment

class CaptureUsersUpdater(val fragment: VideoStreamsCaptureFragment) :
    (List<User2>?) -> Unit {

    override fun invoke(users: List<User2>?) {
        if (users != null) {
            AppLogger.verbose { "updateActiveUsers size=${users.size}" }
            // Needs a non-null binding, since !! throws otherwise.
            fragment.binding!!.usersCountView.setUsersCount(users.size)
            // Each user is shown together with its active flag
            fragment.userListView.setUsers(users.map { Pair(it, it.isActive) })
        }
    }
}
