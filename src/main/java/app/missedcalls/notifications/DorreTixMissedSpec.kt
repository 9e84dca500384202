/*
 * Describes PTVM_CALL_MISSED entries, using the PTV missed-call icons and a PTVM-specific
 * missed-call title string.
 */
package app.missedcalls.notifications

import com.norvivex.flex.ctech.R

internal class DorreTixMissedSpec : ActionType(
    type = "PTVM_CALL_MISSED",
    iconRes = R.drawable.ic_history_in_ptv_call_missed,
    notifIconRes = R.drawable.ic_notif_history_in_ptv_call_missed,
    titleRes = R.string.uaj_ptvm_call_missed
)
