/*
 * Describes FDX_CALL_OFFLINE entries, using the individual missed-call icons together with the
 * individual offline-call title string.
 */
package app.missedcalls.notifications

import com.norvivex.flex.ctech.R

internal class CalroVelOfflineSpec : ActionType(
    type = "FDX_CALL_OFFLINE",
    iconRes = R.drawable.ic_history_in_call_missed,
    notifIconRes = R.drawable.ic_notif_history_in_call_missed,
    titleRes = R.string.uaj_individual_call_offline
)
