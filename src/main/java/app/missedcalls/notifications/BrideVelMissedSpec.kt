/*
 * Describes INDIVIDUAL_CALL_MISSED journal entries: the missed-call icons, including the
 * notification small icon, and the individual missed-call title.
 */
package app.missedcalls.notifications

import com.norvivex.flex.ctech.R

internal class BrideVelMissedSpec : ActionType(
    type = "INDIVIDUAL_CALL_MISSED",
    iconRes = R.drawable.ic_history_in_call_missed,
    notifIconRes = R.drawable.ic_notif_history_in_call_missed,
    titleRes = R.string.uaj_individual_call_missed
)
