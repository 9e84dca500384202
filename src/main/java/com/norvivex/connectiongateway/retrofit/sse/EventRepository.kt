/*
 * Turns one shared server-sent-event stream into typed RxJava streams, one per event family, and
 * tracks whether that stream is alive. Each public stream filters eventSourceObservable by event
 * name and parses the payload with Gson. Because of share(), all subscribers use one upstream
 * subscription, which times out after 90 seconds of silence and resubscribes after errors. Each
 * incoming event writes 0 or 1 into connectionStateInner. The init block starts or stops
 * sseEventsController when that value changes, and answers PING events with a pong.
 */
package com.norvivex.connectiongateway.retrofit.sse

import android.annotation.SuppressLint
import android.text.TextUtils
import auth.TokenStore
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.norvivex.connectiongateway.retrofit.callreq.dto.CallRequestSse
import com.norvivex.connectiongateway.retrofit.emergency.dto.EmergencyEventData
import com.norvivex.connectiongateway.retrofit.gateway.dto.LwpDispatcher
import com.norvivex.connectiongateway.retrofit.gateway.dto.LwpUserProperties
import com.norvivex.connectiongateway.retrofit.gateway.dto.LwpUserRelease
import com.norvivex.connectiongateway.retrofit.pelletia.dto.WelsaFenLite
import com.norvivex.connectiongateway.retrofit.pelletia.dto.PelleTiaEventsLite
import com.norvivex.connectiongateway.retrofit.pelletia.dto.PelleTiaEventsResponseDto
import com.norvivex.connectiongateway.retrofit.map.dto.Position
import com.norvivex.connectiongateway.retrofit.map.dto.WaypointDto
import com.norvivex.connectiongateway.retrofit.map.dto.ZoneDto
import com.norvivex.connectiongateway.retrofit.sse.dto.AddUserGroupEventResponse
import com.norvivex.connectiongateway.retrofit.sse.dto.Event
import com.norvivex.connectiongateway.retrofit.sse.dto.RemoveUserGroupEventResponse
import com.norvivex.connectiongateway.retrofit.sse.dto.SseData
import com.norvivex.connectiongateway.retrofit.sse.dto.TaskManageIssueChangedEventDto
import com.norvivex.connectiongateway.retrofit.status_message.dto.StatusMessageSse
import com.norvivex.connectiongateway.retrofit.taskmanager.dto.GroupResponse
import com.norvivex.connectiongateway.retrofit.userprofile.dto.DeletedProfile
import com.norvivex.connectiongateway.retrofit.userprofile.dto.UserProfile
import com.norvivex.connectiongateway.retrofit.userprofile.dto.UserProfileSse
import app.core.BaseFeature
import core.RxDebug
import gateway.PongSender
import pelletia.toModel
import heartbeat.SseEventsController
import app.log.AppLogger
import app.zone.ApplyFunctionWithRepository
import io.reactivex.Observable
import app.events.EventStreams
import app.events.SseSource
import java.lang.reflect.Type
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException

/**
 * Only tokenStore and pong are used during construction. connectionController is kept for the
 * start callback and for stop(), and gson parses every payload.
 */
class EventRepository constructor(
    val connectionController: SseSource,
    tokenStore: TokenStore,
    pong: PongSender,
    private val gson: Gson
): BaseFeature(),
    EventStreams, app.sse.EventsRepository {

    /**
     * Root of every stream here. timeout raises a TimeoutException after 90 seconds without an
     * event, including before the first one. retry resubscribes at once for that case only. Any
     * other error goes to retryWhen, which resubscribes 3 seconds later, so errors are not passed
     * on to the derived streams. doOnError has already marked the connection failed by then.
     * share() keeps a single upstream subscription for all subscribers.
     */
    private val eventSourceObservable: Observable<SseData> =
        tokenStore.tokenSender<SseData>(ApplyFunctionWithRepository(this, 13))
            .compose(RxDebug.StackTracePreservingSource("EventRepository", "eventSourceObservable (all SSE events)"))
            .timeout(90, TimeUnit.SECONDS)
            .doOnNext {
                // A "disconnect" event marks failure, and any other event, including PING, marks
                // success. connectionState applies distinctUntilChanged, so only changes of this
                // value reach the init block.
                if (it.event == "disconnect") {
                    connectionStateInner.onNext(CONNECTION_FAILURE_STATE)
                } else {
                    connectionStateInner.onNext(CONNECTION_SUCCESS_STATE)
                }
            }
            .doOnError { connectionStateInner.onNext(CONNECTION_FAILURE_STATE) }
            .retry { throwable ->
                when (throwable) {
                    is TimeoutException -> true
                    else -> false
                }
            }
            .retryWhen {
                // resubscribe after a short pause
                it.flatMap {
                    // Each error in the retry signal becomes one Unit emitted 3 seconds later, and
                    // each such Unit triggers one resubscription.
                    Observable.just(Unit).delay(3, TimeUnit.SECONDS)
                }
            }
            .compose(bindToLifecycle())
            .share()

    /**
     * Receives pong and a lambda that calls connectionController.start(); the init block starts
     * and stops it from the connection state.
     */
    private val sseEventsController = SseEventsController(pong) { connectionController.start() }

    /** The event filter control, as the gateway hands it out. */
    val eventRegistry: app.sse.ISseEventsControl get() = sseEventsController

    /**
     * Seeded with CONNECTION_FAILURE_STATE. It is written only inside the eventSourceObservable
     * operators and read through connectionState.
     */
    private val connectionStateInner = lq.a_2.c(CONNECTION_FAILURE_STATE)

    /**
     * The TypeToken keeps the List element type that erasure would drop. This one Type serves both
     * waypoint streams.
     */
    private val waypointDtoType: Type = object : TypeToken<List<WaypointDto>>() {}.type

    /**
     * Runs after connectionStateInner and sseEventsController are initialised, which the
     * subscriptions below need. Declaring those fields below this block would leave them null
     * here.
     */
    init {
        AppLogger.verbose { "EventRepository created" }

        // This PING subscription is also a standing subscriber of eventSourceObservable, so
        // share() keeps the upstream open while it lasts. Each PING resets pong and then sends
        // one. A failed send only prints its stack trace and does not end this subscription.
        setDisposer(events
            .filter { it == Event.PING }
            .subscribe({
                pong.reset()
                pong.sendPong().subscribe({ }, { it.printStackTrace() })
            }, {
                it.printStackTrace()
            }))
        // Registers Event.PING with sseEventsController, keyed by this class.
        sseEventsController.addEvent(EventRepository::class, Event.PING)
        // A state of 1 starts sseEventsController; a state of 0 or an error stops it.
        setDisposer(connectionState.subscribe({
            if(it == 1) {
                sseEventsController.start()
            } else {
                sseEventsController.stop()
            }
        }, { error ->
            AppLogger.error { "Connection state error: $error" }
            sseEventsController.stop()
        }))
    }

    /**
     * These fields are initialised after init, so init cannot use them. Both match by substring,
     * so the update stream also admits any longer event name containing "waypoint_update" or
     * "waypoint_create".
     */
    private val waypointDtoDeleteEvents: Observable<List<WaypointDto>> =
        events(waypointDtoType, "waypoint_delete")
    private val waypointDtoUpdateEvents: Observable<List<WaypointDto>> =
        events(waypointDtoType, "waypoint_update", "waypoint_create")

    /**
     * issue_delete is matched exactly, unlike the substring matching in events().
     */
    fun deleteIssueListener(): Observable<TaskManageIssueChangedEventDto> =
        eventSourceObservable
            .filter { it.event == "issue_delete" }
            .map { parseTaskManagerEvent(it) }

    /**
     * This is a getter, so every read builds a new chain over the same shared source, converting
     * each WaypointDto with toModel().
     */
    val taskLists
        get() = waypointDtoUpdateEvents.map { list -> list.map { point -> point.toModel() } }

    val groupedLists
        get() = waypointDtoDeleteEvents.map { list -> list.map { point -> point.toModel() } }

    val events: Observable<Event>
        get() = eventSourceObservable
            .filter { Event.fromName(it.event) != null } // the source's own "connect" and comment events name no type
            .map { it.convert() }
            .compose(RxDebug.StackTracePreservingSource("EventRepository", "mapped events (all SSE events)"))

    /**
     * A run of ordinary events reports 1 once, and a later "disconnect" reports 0 once.
     */
    val connectionState: Observable<Int>
        get() = connectionStateInner
            .compose(RxDebug.StackTracePreservingSource("EventRepository", "getConnectionState"))
            .distinctUntilChanged()

    fun createIssueListener(): Observable<TaskManageIssueChangedEventDto> =
        eventSourceObservable
            .filter { it.event == "issue_create" }
            .map { parseTaskManagerEvent(it) }

    /**
     * The literal is non-null, so TextUtils.equals acts as an exact match here.
     */
    fun updateUserReleaseListener(): Observable<LwpUserRelease> =
        eventSourceObservable
            .filter { TextUtils.equals(it.event, "lw_released") }
            .map { gson.fromJson(it.data, LwpUserRelease::class.java) }

    /**
     * The payload is discarded. Each of the four names emits a fresh empty CallRequestSse, so
     * subscribers learn only that something changed.
     */
    val callRequests: Observable<CallRequestSse>
        get() = eventSourceObservable
            .filter {
                it.event == "crq_new"
                        || it.event == "crq_update"
                        || it.event == "crq_close"
                        || it.event == "crq_delete" }
            .map { CallRequestSse() }

    /**
     * Matches by substring through events(Class), which also logs every parsed payload at info
     * level.
     */
    val position: Observable<Position>
        get() = events(Position::class.java, "pos_post")

    fun getWelsaFenEvents(): Observable<WelsaFenLite> =
        eventSourceObservable
            .filter {
                // Substring matching again: an event passes if its name contains any
                // PelleTiaEventsLite event string.
                PelleTiaEventsLite.values()
                    .any { event -> it.event?.contains(event.event) ?: false } }
            .map {
                // The name is looked up again so WelsaFenLite receives which of the matched kinds
                // arrived.
                val event = PelleTiaEventsLite.fromEventString(it.event)
                WelsaFenLite.fromSseData(event, it.data, gson)
            }

    val dispatcher: Observable<LwpDispatcher>
        get() = eventSourceObservable
            .filter { it.event == "has_dispatcher" }
            .map { gson.fromJson(it.data, LwpDispatcher::class.java) }

    val statusMessagesEvents: Observable<StatusMessageSse>
        get() = eventSourceObservable
            .filter { it.event == "stm_create" || it.event == "stm_update" || it.event == "stm_delete" }
            .map {
                // The filter above guarantees a non-null name, which the !! relies on.
                StatusMessageSse(when(it.event!!) {
                    "stm_create" -> StatusMessageSse.EventType.CREATE
                    "stm_update" -> StatusMessageSse.EventType.UPDATE
                    "stm_delete" -> StatusMessageSse.EventType.DELETE
                    else -> StatusMessageSse.EventType.NONE
                })
            }

    /**
     * A payload Gson cannot parse becomes a placeholder with id -1, which the trailing filter
     * drops silently.
     */
    fun updateGroupListener(): Observable<GroupResponse> =
        eventSourceObservable
            .filter { it.event == "group_update" }
            .map {
                try {
                    gson.fromJson(it.data, GroupResponse::class.java)
                } catch (e: Exception) {
                    GroupResponse(-1, -1, "", emptyList())
                }
            }
            .filter { it.id != -1 }

    /**
     * Unlike the group streams, a parse failure is not filtered out: subscribers receive an empty
     * list.
     */
    fun removeGroupListener(): Observable<List<Int>> =
        eventSourceObservable
            .filter { it.event == "group_delete" }
            .map {
                try {
                    gson.fromJson<List<Int>>(it.data, object : TypeToken<List<Int>>() {}.type)
                } catch (e: Exception) {
                    emptyList<Int>()
                }
            }

    /**
     * Same placeholder scheme: an unparseable payload becomes id -1 and is dropped by the final
     * filter.
     */
    fun addUserGroups(): Observable<AddUserGroupEventResponse> =
        eventSourceObservable
            .filter { it.event == "group_member_add" }
            .map {
                try {
                    gson.fromJson(it.data, AddUserGroupEventResponse::class.java)
                } catch (e: Exception) {
                    AddUserGroupEventResponse(-1, "", emptyList())
                }
            }
            .filter { it.id != -1 }

    /**
     * Same placeholder scheme as addUserGroups, with id -1 marking a failed parse.
     */
    fun removeUserGroups(): Observable<RemoveUserGroupEventResponse> =
        eventSourceObservable
            .filter { it.event == "group_member_remove" }
            .map {
                try {
                    gson.fromJson(it.data, RemoveUserGroupEventResponse::class.java)
                } catch (e: Exception) {
                    RemoveUserGroupEventResponse(-1, -1)
                }
            }
            .filter { it.id != -1 }

    @SuppressLint("CheckResult")
    override fun stop() {
        super.stop()
        // connectionController.stop() runs on the kq.RxJavaSchedulers.c scheduler rather than the caller's
        // thread, after the base class has stopped.
        Observable.just(1)
            .observeOn(kq.RxJavaSchedulers.c)
            .subscribe({
                connectionController.stop()
            }, {
                // errors are ignored
            })
    }

    /**
     * An event passes if its name contains any of eventTypes. For example, "waypoint_delete"
     * matches that exact name and any longer name containing it. There is no try/catch, so a Gson
     * failure ends the subscriber's stream with an error.
     */
    private fun <T> events(typeOfT: Type, vararg eventTypes: String): Observable<T> {
        return eventSourceObservable
            .filter {data -> eventTypes.any { data.event?.contains(it) ?: false } }
            .map { gson.fromJson<T>(it.data, typeOfT) }
    }

    /**
     * Uses the same substring matching as the Type variant. It also logs the class, the raw
     * payload and the parsed object for each event.
     */
    private fun <T> events(cls: Class<T>, vararg eventTypes: String): Observable<T> {
        return eventSourceObservable
            .filter {data -> eventTypes.any { data.event?.contains(it) ?: false } }
            .map {
                val json = gson.fromJson(it.data, cls)
                AppLogger.info { "$cls : ${it.data} -> $json" }
                return@map json
            }
    }

    /**
     * The payload is a JSON array and only its first element is used. An empty array makes the [0]
     * index throw, which ends the subscriber's stream with an error.
     */
    fun updateUserPropertiesListener(): Observable<LwpUserProperties> =
        eventSourceObservable
            .filter { TextUtils.equals(it.event, "lw_update") || TextUtils.equals(it.event, "lw_create") }
            .map { gson.fromJson(it.data, Array<LwpUserProperties>::class.java)[0] }

    /**
     * Each kind fills a different field of UserProfileSse: upModel, updatedUpModel or
     * deleteUpModel. The Event value tells which field is set.
     */
    val upEvents: Observable<UserProfileSse>
        get() = eventSourceObservable
            .filter { it.event == "up_create" || it.event == "up_update" || it.event == "up_delete" }
            .map {
                when (it.event) {
                    "up_create" -> UserProfileSse(Event.USER_PROFILE_CREATED, upModel = parseUserProfile(it.data))
                    "up_update" -> UserProfileSse(Event.USER_PROFILE_UPDATED, updatedUpModel = parseUserProfile(it.data))
                    "up_delete" -> {
                        // Null data gives a null model without parsing. Otherwise the payload is
                        // parsed as a list and only its first entry is kept. A parse failure is
                        // logged and also yields null.
                        val model: DeletedProfile? = if (it.data == null) null else try {
                            gson.fromJson<List<DeletedProfile>?>(it.data, object : TypeToken<List<DeletedProfile>>() {}.type)
                                ?.firstOrNull()
                        } catch (e: Exception) {
                            AppLogger.verbose { "Failed to parse deleted profile: $e" }
                            null
                        }
                        UserProfileSse(Event.USER_PROFILE_DELETED, deleteUpModel = model)
                    }
                    else -> throw IllegalArgumentException("Wrong SSE event type")
                }
            }

    fun updateIssueListener(): Observable<TaskManageIssueChangedEventDto> =
        eventSourceObservable
            .filter { it.event == "issue_update" }
            .map { parseTaskManagerEvent(it) }

    /**
     * Matches names containing "guard_tour_delete" and maps each DTO with toModel().
     */
    val pelleTia
        get() = events(PelleTiaEventsResponseDto::class.java, "guard_tour_delete")
            .map { it.toModel() }

    val welsaFenUpdates
        get() = events(PelleTiaEventsResponseDto::class.java, "guard_tour_update")
            .map { it.toModel() }

    /**
     * Both start and stop events parse into EmergencyEventData, and the SSE event name itself is
     * not passed on.
     */
    val emergencies: Observable<EmergencyEventData>
        get() = eventSourceObservable
            .filter { it.event == "emergency" || it.event == "stop_emergency" }
            .map { gson.fromJson(it.data, EmergencyEventData::class.java) }

    /**
     * Uses exact names, unlike events(). Each event is paired with the model of the first zone
     * only. An empty list makes first() throw, which ends the subscriber's stream with an error.
     */
    val zoneSse
        get() = eventSourceObservable
            .filter { listOf("zone_create", "zone_update", "zone_delete").contains(it.event) }
            .map {
                val zoneDtoType = object : TypeToken<List<ZoneDto>>() {}.type
                val event = it.convert()
                @Suppress("UNCHECKED_CAST")
                val zones = gson.fromJson<Any>(it.data, zoneDtoType) as List<ZoneDto>
                Pair(event, zones.first().toModel())
            }

    // The payload is either a bare list or a full DTO; anything else yields an empty DTO.
    private fun parseTaskManagerEvent(event: SseData): TaskManageIssueChangedEventDto =
        try {
            // For example, data "[4,9]" yields a DTO built from [4,9]. An object payload fails
            // here and is parsed by the inner try as a full DTO.
            val issues: List<Int> = gson.fromJson(event.data, object : TypeToken<List<Int>>() {}.type)
            TaskManageIssueChangedEventDto(issues)
        } catch (e: Exception) {
            try {
                gson.fromJson(event.data, TaskManageIssueChangedEventDto::class.java)
            } catch (inner: Exception) {
                TaskManageIssueChangedEventDto()
            }
        }

    /**
     * Returns null for missing data or a parse failure, and logs the failure at verbose level.
     */
    private fun parseUserProfile(data: String?): UserProfile? {
        if (data != null) {
            try {
                return gson.fromJson(data, UserProfile::class.java)
            } catch (e: Exception) {
                AppLogger.verbose { "Failed to parse user profile: $e" }
            }
        }
        return null
    }


    // EventStreams under its own names: each hands on the stream above that carries its payload.
    override fun observeAlarmUpdates() = pelleTia
    override fun observeAddUserGroups() = addUserGroups()
    /**
     * The counts are the 0/1 connection states after distinctUntilChanged.
     */
    override fun observeCounts() = connectionState
    override fun observeCallRequests() = callRequests
    override fun observeIdLists() = removeGroupListener()
    override fun observeEventPairs() = zoneSse
    override fun observeGroupedLists() = groupedLists
    override fun observeEmergencies() = emergencies
    override fun observeEvents() = events
    override fun observeGroups() = updateGroupListener()
    override fun observePelleTia() = getWelsaFenEvents()
    override fun observePositions() = position
    override fun observeTaskIssueChanges() = createIssueListener()
    override fun observeTaskChanges() = updateIssueListener()
    override fun observeTaskLists() = taskLists
    override fun observeUserProfiles() = upEvents
    override fun observeRemoveUserGroups() = removeUserGroups()
    override fun observeTaskManageChanges() = deleteIssueListener()
    override fun observeStatusMessages() = statusMessagesEvents
    override fun observeUserReleases() = updateUserReleaseListener()
    override fun observeStatusUpdates() = welsaFenUpdates

    companion object {
        /**
         * These two values are the only ones written into connectionStateInner and compared in
         * init.
         */
        private const val CONNECTION_SUCCESS_STATE = 1
        private const val CONNECTION_FAILURE_STATE = 0
    }
}
