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

/**
 * One stream per event kind, but several kinds share a payload type. Three methods emit
 * TaskManageIssueChangedEventDto, two emit PelleTiaResult, and two emit List<Waypoint>. Callers
 * must therefore choose by method, not by element type.
 */
interface EventStreams : app.sse.EventsRepository {
    fun observeAlarmUpdates(): mp.l_2<PelleTiaResult>

    fun observeAddUserGroups(): mp.l_2<AddUserGroupEventResponse>

    fun observeCounts(): mp.l_2<Int>

    fun observeCallRequests(): mp.l_2<CallRequestSse>

    fun observeIdLists(): mp.l_2<List<Int>>

    fun observeEventPairs(): mp.l_2<Pair<Event, Zone>>

    fun observeGroupedLists(): mp.l_2<List<Waypoint>>

    fun observeEmergencies(): mp.l_2<EmergencyEventData>

    override fun observeEvents(): mp.l_2<Event>

    fun observeGroups(): mp.l_2<GroupResponse>

    fun observePelleTia(): mp.l_2<WelsaFenLite>

    fun observePositions(): mp.l_2<Position>

    fun observeTaskIssueChanges(): mp.l_2<TaskManageIssueChangedEventDto>

    fun observeTaskChanges(): mp.l_2<TaskManageIssueChangedEventDto>

    fun observeTaskLists(): mp.l_2<List<Waypoint>>

    fun observeUserProfiles(): mp.l_2<UserProfileSse>

    fun observeRemoveUserGroups(): mp.l_2<RemoveUserGroupEventResponse>

    fun observeTaskManageChanges(): mp.l_2<TaskManageIssueChangedEventDto>

    fun observeStatusMessages(): mp.l_2<StatusMessageSse>

    fun observeUserReleases(): mp.l_2<LwpUserRelease>

    fun observeStatusUpdates(): mp.l_2<PelleTiaResult>
}
