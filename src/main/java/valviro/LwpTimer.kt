package valviro

import mp.Observable

/** Starts the LWP reaction countdown; progress 100 means the user did not react in time. */
interface LwpTimerSource {
    fun startLwpTimer(timeout: Long): Observable<Int>
}

/** Cancels a running LWP reaction countdown. */
interface LwpTimerControl {
    fun cancelLwpTimer()
}

/** Whether the emergency (countdown or reaction) dialog is shown. */
interface EmergencyStateSource {
    fun observeDialogShown(): Observable<Boolean>
}
