/*
 * Matches any connection info, whatever its state, exactly when the bound type is YELLOW_ALARM;
 * otherwise it matches none.
 */
package app.emergency2

import com.norvivex.connectiongateway.retrofit.emergency.dto.EmergencyEventType
import connection2.ConnectionInfo

internal class CalriRenStateMatcher(private val type: EmergencyEventType): (ConnectionInfo) -> Boolean {
    override fun invoke(connectionInfo: ConnectionInfo): Boolean =
        type == EmergencyEventType.YELLOW_ALARM
}
