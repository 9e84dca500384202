/*
 * Display contract a presenter drives: status picker, profile entries, role label, toast messages
 * by string resource, and closing.
 */
package userprofile2

import androidx.annotation.StringRes
import userprofile.ProfileEntry
import userprofile.StatusItem

interface UserProfileView {

    fun showStatuses(statuses: List<StatusItem>, selectedStatus: StatusItem)

    fun showProfileEntries(profileEntries: List<ProfileEntry>)

    fun showRole(role: StatusItem?)

    fun showMessage(@StringRes messageId: Int)

    fun close()

}
