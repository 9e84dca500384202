/*
 * Shows a user's selected role and status in a container view, using a text label and a coloured
 * status icon. bindStatus hides the whole container when both the role and the status are empty.
 * Otherwise it picks one of three layouts: role only, a localized online or offline title with an
 * unoutlined icon, or a combined role and status label with an outlined icon. setRoleTextColor is
 * kept apart from binding and only affects the label while bindStatus has left it visible.
 */
package app.profile.status

import android.content.res.ColorStateList
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.util.isCtechFlavor
import app.util.makeGone
import app.util.makeVisible
import com.google.android.datatransport.runtime.scheduling.jobscheduling.MarqueeStarter
import com.norvivex.flex.ctech.R
import com.norvivex.flex.features.user_profile.view.ProfileStatusIconView
import userprofile.OfflineStatus
import userprofile.OnlineStatus
import userprofile.ProfileOption
import userprofile.UserListStatusHolder

class ProfileStatusBinder(
    val container: ViewGroup
) {

    /**
     * The non-null assertion throws at construction if the container lacks this view.
     */
    val roleStatusText = container.findViewById<TextView>(R.id.tvProfileRoleAndStatus)!!
    private val statusIcon = container.findViewById<ProfileStatusIconView>(R.id.ivProfileIcon)!!

    fun bindStatus(status: UserListStatusHolder) {
        val emptyRole = ProfileOption.EMPTY_ROLE
        val emptyStatus = ProfileOption.EMPTY_STATUS
        val selectedRole = status.selectedRole
        // Only when both are empty is the whole container hidden. If either is set, the container
        // is shown and one of the branches below fills it.
        if (selectedRole == emptyRole && status.selectedStatus == emptyStatus) {
            container.makeGone()
        } else {
            container.makeVisible()
            val selectedStatus: ProfileOption = status.selectedStatus
            val selectedRoleName = selectedRole.name
            val selectedStatusName: String?
            if (selectedStatus == ProfileOption.EMPTY_STATUS) {
                statusIcon.makeGone()
                if (selectedRoleName != null) {
                    roleStatusText.makeVisible()
                    roleStatusText.text = selectedRoleName
                } else {
                    roleStatusText.makeGone()
                }
            } else if (selectedStatus == OfflineStatus || selectedStatus == OnlineStatus) {
                roleStatusText.makeVisible()
                roleStatusText.text = roleStatusText.resources.getString(
                    selectedStatus.titleResId
                )
                statusIcon.makeVisible()
                statusIcon.setInnerColorInt(selectedStatus.color)
                statusIcon.setOutlineWidth(0f)
            } else {
                // Combined label: "<role> : <status>", either part may be missing
                val statusBuilder = StringBuilder()
                if (selectedRoleName != null) {
                    statusBuilder.append(selectedRoleName)
                }
                selectedStatusName = selectedStatus.name
                if (selectedStatusName != null) {
                    // The separator is added only when a role name came first. Role "A" with
                    // status "B" gives "A : B", while a null role gives just "B".
                    if (!statusBuilder.isBlank()) {
                        statusBuilder.append(" : ")
                    }
                    statusBuilder.append(selectedStatusName)
                }
                if (!statusBuilder.isBlank()) {
                    roleStatusText.makeVisible()
                    roleStatusText.text = statusBuilder
                } else {
                    roleStatusText.makeGone()
                }
                // A colour of 0 counts as no colour, so the icon is hidden.
                val enable = selectedStatus.color != 0
                if (enable) {
                    statusIcon.makeVisible()
                    statusIcon.setInnerColorInt(selectedStatus.color)
                    statusIcon.setOutlineWidth(R.dimen.userprofile_status_icon_outline_width)
                } else {
                    statusIcon.makeGone()
                }
            }
            roleStatusText.invalidate()
            // The marquee is started in a posted runnable, after the pending layout. It is skipped
            // when isCtechFlavor returns true for 140 or 141.
            if (!isCtechFlavor(140) && !isCtechFlavor(141)) {
                roleStatusText.post(MarqueeStarter(this, 1))
            }
        }
        // Runs on both paths, including when the container was hidden.
        statusIcon.invalidate()
    }

    /**
     * The colour is not stored. A label hidden now and shown by a later bindStatus keeps its old
     * colour until this is called again.
     */
    fun setRoleTextColor(textColor: ColorStateList) {
        if (roleStatusText.visibility == View.VISIBLE) {
            roleStatusText.setTextColor(textColor)
        }
    }
}
