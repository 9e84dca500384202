/*
 * Translates an integer status into the status indicator's visible state: a red or yellow warning
 * text, or hiding the indicator. The nested comparisons act as a lookup from status to action,
 * checked in order from 0 to 9. Nothing happens when the indicator is null, when the status is
 * null, or when the status falls outside 0 to 9, so the indicator keeps whatever it last showed.
 */
package app.emergency9

import com.norvivex.flex.ctech.R
import app.setup.StatusIndicator

/**
 * The indicator may be null, and in that case invoke returns at once without touching anything.
 */
class ConnectionWarningHandler(private val manager: StatusIndicator?) : (Int?) -> Unit {
    override fun invoke(integer: Int?) {
        val indicator = manager ?: return
        val red = StatusIndicator.Color.RED
        val yellow = StatusIndicator.Color.YELLOW
        // Mapping: 0, 3, 5, 6 and 7 hide the indicator; 1 and 2 show red warnings; 4, 8 and 9 show
        // yellow warnings.
        if (integer == null || integer != 0) {
            if (integer == null || integer != 1) {
                if (integer == null || integer != 2) {
                    if (integer == null || integer != 3) {
                        if (integer == null || integer != 4) {
                            if (integer == null || integer != 5) {
                                if (integer == null || integer != 6) {
                                    if (integer == null || integer != 7) {
                                        if (integer == null || integer != 8) {
                                            // A null status, or any value other than 0 to 9, ends
                                            // here and leaves the indicator unchanged.
                                            if (integer != null && integer == 9) {
                                                indicator.showMessage(R.string.lwp_warning_lost_network, yellow)
                                                return
                                            } else {
                                                return
                                            }
                                        } else {
                                            indicator.showMessage(R.string.lwp_warning_inactive, yellow)
                                            return
                                        }
                                    } else {
                                        indicator.hide()
                                        return
                                    }
                                } else {
                                    indicator.hide()
                                    return
                                }
                            } else {
                                indicator.hide()
                                return
                            }
                        } else {
                            indicator.showMessage(R.string.lwp_warning_disabled_by_charging, yellow)
                            return
                        }
                    } else {
                        indicator.hide()
                        return
                    }
                } else {
                    indicator.showMessage(R.string.lwp_warning_limit_exceeded, red)
                    return
                }
            } else {
                indicator.showMessage(R.string.lwp_warning_disconnected, red)
                return
            }
        } else {
            indicator.hide()
            return
        }
    }
}
