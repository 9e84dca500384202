/*
 * Declares the read side of the app's event repository as one RxJava 2 Observable per event kind,
 * extending app.sse.EventsRepository. Each method stands alone: subscribers pick the streams they
 * need, in any order. The interface itself holds no shared state and requires no call sequence,
 * and how the streams are fed is up to the implementing class.
 */
package app.events

import app.pelletia.PelleTiaResult
import app.zone.Waypoint
import app.zone.Zone
import com.norvivex.connectiongateway.retrofit.callreq.dto.CallRequestSse
import com.norvivex.connectiongateway.retrofit.emergency.dto.EmergencyEventData
import com.norvivex.connectiongateway.retrofit.gateway.dto.LwpUserRelease
import com.norvivex.connectiongateway.retrofit.pelletia.dto.WelsaFenLite
import com.norvivex.connectiongateway.retrofit.map.dto.Position
import com.norvivex.connectiongateway.retrofit.sse.dto.AddUserGroupEventResponse
import com.norvivex.connectiongateway.retrofit.sse.dto.Event
import com.norvivex.connectiongateway.retrofit.sse.dto.RemoveUserGroupEventResponse
import com.norvivex.connectiongateway.retrofit.sse.dto.TaskManageIssueChangedEventDto
import com.norvivex.connectiongateway.retrofit.status_message.dto.StatusMessageSse
import com.norvivex.connectiongateway.retrofit.taskmanager.dto.GroupResponse
import com.norvivex.connectiongateway.retrofit.userprofile.dto.UserProfileSse
import io.reactivex.Observable

/**
 * One stream per event kind, but several kinds share a payload type. Three methods emit
 * TaskManageIssueChangedEventDto, two emit PelleTiaResult, and two emit List<Waypoint>. Callers
 * must therefore choose by method, not by element type.
 */
interface EventStreams : app.sse.EventsRepository {
    fun observeAlarmUpdates(): Observable<PelleTiaResult>

    fun observeAddUserGroups(): Observable<AddUserGroupEventResponse>

    /**
     * Plain Int items carry no payload object, only the number itself.
     */
    fun observeCounts(): Observable<Int>

    fun observeCallRequests(): Observable<CallRequestSse>

    /**
     * Emits a whole List<Int> per item rather than one Int at a time, unlike observeCounts.
     */
    fun observeIdLists(): Observable<List<Int>>

    /**
     * Each Event arrives paired with a Zone in a Kotlin Pair, read through first and second.
     */
    fun observeEventPairs(): Observable<Pair<Event, Zone>>

    fun observeGroupedLists(): Observable<List<Waypoint>>

    fun observeEmergencies(): Observable<EmergencyEventData>

    /**
     * Redeclared as an override of the EventsRepository member, so code holding only an
     * EventsRepository reaches this same stream.
     */
    override fun observeEvents(): Observable<Event>

    fun observeGroups(): Observable<GroupResponse>

    fun observePelleTia(): Observable<WelsaFenLite>

    fun observePositions(): Observable<Position>

    fun observeTaskIssueChanges(): Observable<TaskManageIssueChangedEventDto>

    fun observeTaskChanges(): Observable<TaskManageIssueChangedEventDto>

    fun observeTaskLists(): Observable<List<Waypoint>>

    fun observeUserProfiles(): Observable<UserProfileSse>

    fun observeRemoveUserGroups(): Observable<RemoveUserGroupEventResponse>

    fun observeTaskManageChanges(): Observable<TaskManageIssueChangedEventDto>

    fun observeStatusMessages(): Observable<StatusMessageSse>

    fun observeUserReleases(): Observable<LwpUserRelease>

    fun observeStatusUpdates(): Observable<PelleTiaResult>
}
