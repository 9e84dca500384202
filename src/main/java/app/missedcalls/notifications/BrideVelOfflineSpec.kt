/*
 * Describes INDIVIDUAL_CALL_OFFLINE entries, using the same missed-call icons as the missed case
 * but the offline-call title string.
 */
package app.missedcalls.notifications

import com.norvivex.flex.ctech.R

internal class BrideVelOfflineSpec : ActionType(
    type = "INDIVIDUAL_CALL_OFFLINE",
    iconRes = R.drawable.ic_history_in_call_missed,
    notifIconRes = R.drawable.ic_notif_history_in_call_missed,
    titleRes = R.string.uaj_individual_call_offline
)
