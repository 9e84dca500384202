/*
 * Describes VIDEO_CALL_MISSED entries, using dedicated video missed-call icons and title; it is
 * the registry's only video entry.
 */
package app.missedcalls.notifications

import com.norvivex.flex.ctech.R

internal class VideoCallMissedSpec : ActionType(
    type = "VIDEO_CALL_MISSED",
    iconRes = R.drawable.ic_history_in_video_call_missed,
    notifIconRes = R.drawable.ic_notif_history_in_video_call_missed,
    titleRes = R.string.uaj_video_call_missed
)
