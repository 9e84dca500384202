/*
 * Describes PTV_CALL_OFFLINE entries, using the PTV missed-call icons and the shared individual
 * offline-call title string.
 */
package app.missedcalls.notifications

import com.norvivex.flex.ctech.R

internal class PtvCallOfflineSpec : ActionType(
    type = "PTV_CALL_OFFLINE",
    iconRes = R.drawable.ic_history_in_ptv_call_missed,
    notifIconRes = R.drawable.ic_notif_history_in_ptv_call_missed,
    titleRes = R.string.uaj_individual_call_offline
)
