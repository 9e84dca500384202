/*
 * Fixed, unnamed profile option for the offline state, using the default color.
 */
package userprofile

import com.norvivex.flex.ctech.R

object OfflineStatus : ProfileOption(
    R.string.userprofile_offline_status_title,
    null,
    DEFAULT_COLOR
)
