/*
 * Declares the gateway's emergency commands and the Rx streams callers watch for call requests,
 * issues, dispatcher and user properties, groups, status codes and messages. Every member except
 * observeApi is left to implementations, and observeApi by default just returns
 * observeLoggedUser(). Most results come back as Observables. subscribeUser and subscribeEvents
 * instead take callbacks and hand back a Disposable.
 */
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
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import taskevents.TaskIssueChangedEvent

/**
 * Emergency and event-stream operations of the gateway.
 */
interface EmergencyApi
{
	// warnings may be null, so implementations must allow for having no indicator to show.
	fun showWarnings(warnings: StatusIndicator?, emergencyTimeOutSec: Int)
	fun emergencyOffline(eventType: EmergencyEventType)
	fun observeCallRequests(): Observable<CallRequestSse>
	fun observeIssues(): Observable<TaskIssueChangedEvent>
	fun observeDispatcher(): Observable<LwpDispatcher>
	fun sendEmergency(eventType: EmergencyEventType)
	fun setEmergencyActive(eventType: EmergencyEventType, active: Boolean)
	fun observeUserProperties(): Observable<LwpUserProperties>
	fun observeIssueUpdates(): Observable<TaskIssueChangedEvent>
	fun observeIssueChanges(): Observable<TaskIssueChangedEvent>
	fun observeGroups(): Observable<GroupResponse>
	fun observeStatusCode(): Observable<Int>
	fun observeUserGroupRemoved(): Observable<RemoveUserGroupEventResponse>
	fun observeStatusMessage(): Observable<StatusMessageSse>
	fun observeUserGroupAdded(): Observable<AddUserGroupEventResponse>
	// Each emission is a whole list of ids rather than one id at a time.
	fun observeUserGroupIds(): Observable<List<Int>>
	fun pause()
	// onSuccess receives the manager and onError the failure; the Disposable returned is this
	// subscription's handle.
	fun subscribeUser(onSuccess: (ConnectionGatewayManager) -> Unit, onError: (Throwable) -> Unit): Disposable
	// props receives an event type together with LwpUserProperties; when it is invoked is up to
	// the implementation.
	fun startEmergency(eventType: EmergencyEventType, props: (EmergencyEventType, LwpUserProperties) -> Unit)
	fun observeEmergencyData(): Observable<EmergencyEventData>
	fun observeLoggedUser(): Observable<ConnectionGatewayManager>
	// Unlike subscribeUser there is no error callback here, only onSuccess with an EventRegistry.
	fun subscribeEvents(onSuccess: (EventRegistry) -> Unit): Disposable
	fun observeUser(): Observable<ConnectionGatewayManager>
	fun observeActiveUser(): Observable<ConnectionGatewayManager>
	// The gateway as the emergency sender reaches it; not ended by pause(), so an emergency still gets out.
	fun observeApi(): Observable<ConnectionGatewayManager> = observeLoggedUser()
}
