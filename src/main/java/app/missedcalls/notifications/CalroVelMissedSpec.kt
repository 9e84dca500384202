/*
 * Describes FDX_CALL_MISSED entries, reusing the individual missed-call icons and the individual
 * missed-call title string.
 */
package app.missedcalls.notifications

import com.norvivex.flex.ctech.R

internal class CalroVelMissedSpec : ActionType(
    type = "FDX_CALL_MISSED",
    iconRes = R.drawable.ic_history_in_call_missed,
    notifIconRes = R.drawable.ic_notif_history_in_call_missed,
    titleRes = R.string.uaj_individual_call_missed
)
