package app.emergency9

import app.connection.ConnectionGatewayManager
import app.setup.StatusIndicator
import app.sse.EventRegistry
import com.norvivex.connectiongateway.retrofit.callreq.dto.CallRequestSse
import com.norvivex.connectiongateway.retrofit.emergency.dto.EmergencyEventData
import com.norvivex.connectiongateway.retrofit.emergency.dto.EmergencyEventType
import com.norvivex.connectiongateway.retrofit.gateway.dto.LwpDispatcher
import com.norvivex.connectiongateway.retrofit.gateway.dto.LwpUserProperties
import com.norvivex.connectiongateway.retrofit.sse.dto.AddUserGroupEventResponse
import com.norvivex.connectiongateway.retrofit.sse.dto.RemoveUserGroupEventResponse
import com.norvivex.connectiongateway.retrofit.status_message.dto.StatusMessageSse
import com.norvivex.connectiongateway.retrofit.taskmanager.dto.GroupResponse
import mp.l_2
import app.disposables.b_2
import taskevents.TaskIssueChangedEvent

/**
 * Emergency and event-stream operations of the gateway.
 */
interface EmergencyApi
{
	// warnings may be null; emergencyTimeOutSec is given in seconds.
	fun showWarnings(warnings: StatusIndicator?, emergencyTimeOutSec: Int)
	fun emergencyOffline(eventType: EmergencyEventType)
	fun observeCallRequests(): l_2<CallRequestSse>
	fun observeIssues(): l_2<TaskIssueChangedEvent>
	fun observeDispatcher(): l_2<LwpDispatcher>
	fun sendEmergency(eventType: EmergencyEventType)
	fun setEmergencyActive(eventType: EmergencyEventType, active: Boolean)
	fun observeUserProperties(): l_2<LwpUserProperties>
	fun observeIssueUpdates(): l_2<TaskIssueChangedEvent>
	fun observeIssueChanges(): l_2<TaskIssueChangedEvent>
	fun observeGroups(): l_2<GroupResponse>
	fun observeStatusCode(): l_2<Int>
	fun observeUserGroupRemoved(): l_2<RemoveUserGroupEventResponse>
	fun observeStatusMessage(): l_2<StatusMessageSse>
	fun observeUserGroupAdded(): l_2<AddUserGroupEventResponse>
	fun observeUserGroupIds(): l_2<List<Int>>
	fun pause()
	// onSuccess receives the manager and onError the failure; the b_2 returned is this
	// subscription's handle.
	fun subscribeUser(onSuccess: (ConnectionGatewayManager) -> Unit, onError: (Throwable) -> Unit): b_2
	// props is called with the event type together with the user properties.
	fun startEmergency(eventType: EmergencyEventType, props: (EmergencyEventType, LwpUserProperties) -> Unit)
	fun observeEmergencyData(): l_2<EmergencyEventData>
	fun observeLoggedUser(): l_2<ConnectionGatewayManager>
	fun subscribeEvents(onSuccess: (EventRegistry) -> Unit): b_2
	fun observeUser(): l_2<ConnectionGatewayManager>
	fun observeActiveUser(): l_2<ConnectionGatewayManager>
	// The gateway as the emergency sender reaches it; not ended by pause(), so an emergency still gets out.
	fun observeApi(): l_2<ConnectionGatewayManager> = observeLoggedUser()
}
