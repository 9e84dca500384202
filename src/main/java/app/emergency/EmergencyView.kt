/*
 * Declares the presenter operations for the emergency dialog, covering dialog binding, countdown
 * start and cancellation, and stopping.
 */
package app.emergency

import android.annotation.SuppressLint
import com.norvivex.flex.features.emergency.emergency_dialog.EmergencyDialog

interface EmergencyView : async.ViewPresenter, async.StoppablePresenter, valviro.LwpTimerSource, valviro.LwpTimerControl, valviro.EmergencyStateSource {
    fun showDialog(dialog: EmergencyDialog)
    fun cancelTimer()

    @SuppressLint("CheckResult")
    fun startEmergencyCountdown(duration: Long, onTimeout: () -> Unit)
    fun stopTimer()
}
