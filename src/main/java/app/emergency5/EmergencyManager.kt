/*
 * Declares the emergency notification lifecycle: start and clear bracket an active period that
 * isActive reports. showEvent and showNotification post notifications for an event or an event
 * type, and the cancel calls and updateActiveUsers remove them.
 */
package app.emergency5

import android.content.Context
import com.norvivex.connectiongateway.retrofit.emergency.dto.EmergencyEventData
import com.norvivex.connectiongateway.retrofit.emergency.dto.EmergencyEventType

interface EmergencyManager {

    fun isActive(): Boolean

    fun start(context: Context)

    fun clear()

    fun showEvent(context: Context, emergencyEventData: EmergencyEventData, isEmergencyJournalStarted: Boolean)

    fun showNotification(emergencyEventType: EmergencyEventType)

    fun cancelAll()

    fun cancelNotification(emergencyEventType: EmergencyEventType)

    fun updateActiveUsers(activeEmergencyUserIds: List<Int>)
}
