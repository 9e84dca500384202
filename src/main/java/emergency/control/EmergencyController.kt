/*
 * Declares the emergency UI contract: a start lock, show and hide calls for the emergency dialogs
 * and screens, a toast, and visibility queries.
 */
package emergency.control

import android.content.Context
import com.norvivex.connectiongateway.retrofit.emergency.dto.EmergencyEventType

interface EmergencyController {
    /**
     * Returns true only to the caller that takes the lock until release is called.
     */
    fun tryAcquire(): Boolean
    fun release()
    val isLocked: Boolean
    fun showIncomingEmergency(eventId: Long, openEventJournal: Boolean)
    fun hideIncomingEmergency()
    fun showDeferredEmergency(type: EmergencyEventType?)
    fun hideDeferredEmergency()
    fun hideEmergencyDialog()
    fun showEmergencyStartedToast(context: Context)
    fun showEmergencyScreen2(withVideo: Boolean)
    fun closeEmergencyScreen()
    fun hideEmergencyScreen()
    val isRedScreenVisible: Boolean
    val isVideoEmergencyVisible: Boolean
    val isEmergencyDialogVisible: Boolean
}
