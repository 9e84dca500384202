/*
 * Describes PTV_CALL_MISSED entries, using the PTV missed-call icons and the PTV missed-call title
 * string.
 */
package app.missedcalls.notifications

import com.norvivex.flex.ctech.R

internal class PtvCallMissedSpec : ActionType(
    type = "PTV_CALL_MISSED",
    iconRes = R.drawable.ic_history_in_ptv_call_missed,
    notifIconRes = R.drawable.ic_notif_history_in_ptv_call_missed,
    titleRes = R.string.uaj_ptv_call_missed
)
