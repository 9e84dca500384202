/*
 * Builds, only when invoked, a log line showing the activity's conferenceUserModelList.
 */
package app.call.ui

import com.norvivex.flex.features.ptvm_call.ui.view.TTPtvMActivity

class UsersInListLog(
    val activity: TTPtvMActivity
) : () -> String {
    override fun invoke(): String =
        "updateUsersInList conferenceUserModelList=${activity.conferenceUserModelList}"
}
