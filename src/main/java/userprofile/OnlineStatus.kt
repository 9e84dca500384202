/*
 * Fixed, unnamed profile option for the online state, using the online color.
 */
package userprofile

import com.norvivex.flex.ctech.R

object OnlineStatus : ProfileOption(
    R.string.userprofile_online_status_title,
    null,
    ONLINE_COLOR
)
