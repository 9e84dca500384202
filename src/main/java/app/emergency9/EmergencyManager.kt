/*
 * Sends emergency requests and exposes the server-sent event streams of the current gateway
 * connection. Most observers take the first connection from observeConnectionSource and switch to
 * its gateway connector's connection. From there they switch to one event stream and stop when
 * lifecycle emits. Emergency actions go through subscribeUser, which resolves one
 * ConnectionGatewayManager on the main thread. The action then handed to eventRelay.whenEnabled
 * depends on whether user properties are loaded and whether panic call is enabled. pause emits on
 * lifecycle and clears disposables, so chains using takeUntil(lifecycle) end and
 * observeEmergencyData builds its subscriptions again on its next call.
 */
package app.emergency9

import app.sse.ISseEventsControl
import app.contacts.UserManager
import taskevents.TaskIssueChangedEvent
import com.norvivex.connectiongateway.retrofit.sse.dto.TaskManageIssueChangedEventDto
import app.log.AppLogger
import app.log.CrashLog
import app.log.SilentCrashHandler
import mp.Observable
import app.connection.ConnectionGatewayManager
import app.channel.ChannelManager
import connection2.ConnectionManager
import connection2.GatewayConnection
import op.AndroidSchedulers
import app.core.StackTracePreservingSource
import app.disposables.CompositeDisposable
import app.disposables.Disposable
import app.connection2.AppProvider
import app.setup.StatusIndicator
import app.feature.FeatureHelper
import app.emergency11.EmergencyController
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.jvm.internal.Ref
import java.util.concurrent.TimeUnit
import com.norvivex.connectiongateway.retrofit.callreq.dto.CallRequestSse
import com.norvivex.connectiongateway.retrofit.emergency.dto.EmergencyEventData
import com.norvivex.connectiongateway.retrofit.emergency.dto.EmergencyEventType
import com.norvivex.connectiongateway.retrofit.gateway.dto.LwpDispatcher
import com.norvivex.connectiongateway.retrofit.gateway.dto.LwpUserProperties
import com.norvivex.connectiongateway.retrofit.sse.dto.AddUserGroupEventResponse
import com.norvivex.connectiongateway.retrofit.sse.dto.RemoveUserGroupEventResponse
import com.norvivex.connectiongateway.retrofit.status_message.dto.StatusMessageSse
import com.norvivex.connectiongateway.retrofit.taskmanager.dto.GroupResponse

class EmergencyManager : EmergencyApi {

    /**
     * Every emergency action built in this class is passed to whenEnabled on this relay; none of
     * them is run directly.
     */
    val eventRelay = FeatureHelper(EmergencyController::class.java)

    /**
     * pause pushes 0 into this; the observers below end their streams with takeUntil on it.
     */
    val lifecycle = lq.b_2<Int>()

    /**
     * Holds only the two subscriptions made by observeEmergencyData, and its size doubles as the
     * flag that they already exist; pause empties it.
     */
    val disposables = CompositeDisposable()

    /**
     * Lazy, so the component is fetched on first use rather than when the manager is built.
     */
    val userManager: Lazy<UserManager> = lazy { AppProvider.getComponent(UserManager::class.java) }

    /**
     * Read only inside observeEmergencyData, so the lookup waits until emergency data is first
     * observed.
     */
    val channelManager: Lazy<ChannelManager> = lazy { AppProvider.getComponent(ChannelManager::class.java) }

    /**
     * Every call to observeEmergencyData returns this same instance, so all callers share one
     * stream.
     */
    val emergencyEvents = lq.b_2<EmergencyEventData>()

    val cachedEvents = CopyOnWriteArrayList<EmergencyEventData>()

    companion object {
        const val IDLE_STATE = 0

        /** The SSE issue mappers under the names the Rx adapters read (issue_create, issue_update). */
        val IssueEventMapper: (TaskManageIssueChangedEventDto) -> TaskIssueChangedEvent get() = IssueEventMapper1
        val UpdateEventMapper: (TaskManageIssueChangedEventDto) -> TaskIssueChangedEvent get() = IssueEventMapper2

        // Chooses among three outcomes. If properties are loaded and panic call is on, only
        // SendEmergencyAction is queued. If they are loaded without panic call,
        // EmergencyEventStarter and then SendEmergencyEvent are queued, in that order. If they are
        // not loaded, only EmergencyEventStarter is queued. Used by emergencyOffline and by
        // setEmergencyActive when isActive is false.
        fun handleManager(emergencyManager: EmergencyManager, eventType: EmergencyEventType, connectionGatewayManager: ConnectionGatewayManager) {
            AppLogger.info(OfflineOutsideEmergencyLog(eventType, connectionGatewayManager))
            // hasValue is checked first, so hasPanicCall only runs once a properties value exists.
            if (connectionGatewayManager.valviRoSource.getUserProperties().hasValue()) {
                if (hasPanicCall(connectionGatewayManager)) {
                    emergencyManager.eventRelay.whenEnabled(SendEmergencyAction(eventType, connectionGatewayManager))
                } else {
                    AppLogger.info(DeferredEmergencyLogMessage)
                    emergencyManager.eventRelay.whenEnabled(EmergencyEventStarter(eventType))
                    emergencyManager.eventRelay.whenEnabled(SendEmergencyEvent(eventType, connectionGatewayManager))
                }
            } else {
                AppLogger.info(DeferredEmergencyLogMessage)
                emergencyManager.eventRelay.whenEnabled(EmergencyEventStarter(eventType))
            }
        }

        @JvmStatic
        fun hasPanicCall(connectionGatewayManager: ConnectionGatewayManager): Boolean {
            val lwpUserProperties = connectionGatewayManager.valviRoSource.getUserProperties().value
            return lwpUserProperties != null && lwpUserProperties.panicCallEnabled
        }
    }

    /**
     * Uses only the first connection (take(1)). Example: a connector state of 7 maps to 2, 9 maps
     * to 1, and an unlisted 5 falls to 0.
     */
    override fun observeStatusCode(): Observable<Int> {
        return this.observeConnectionSource().take(1L).takeUntil(this.lifecycle)
            .switchMap { connection -> connection.lwpConnector.getStatus() }
            .map { lwpUserState: Int ->
                CrashLog.info("lonewworkerfeature", "lwp man gateway helper getLwpUserState()-> $lwpUserState")
                // Raw lone worker connector state to the state code exposed to callers
                when (lwpUserState) {
                    1, 7 -> 2
                    4 -> 3
                    6, 9 -> 1
                    8 -> 4
                    else -> 0
                }
            }
    }

    /**
     * Both the outer chain and the inner connection stream stop at lifecycle, and values arrive on
     * the main thread. Most observers in this class build on this method.
     */
    @Deprecated("lifecycle leak")
    override fun observeUser(): Observable<ConnectionGatewayManager> {
        return this.observeConnectionSource().take(1L).takeUntil(this.lifecycle)
            .map { connection -> connection.gatewayConnector }
            .switchMap { gatewayConnector -> gatewayConnector.connection.toObservable().takeUntil(lifecycle) }
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Unlike observeUser, this has no lifecycle limit and no main-thread hop, so it keeps emitting
     * after pause.
     */
    override fun observeLoggedUser(): Observable<ConnectionGatewayManager> {
        return this.observeConnectionSource().take(1L)
            .map { connection -> connection.gatewayConnector }
            .switchMap { gatewayConnector -> gatewayConnector.connection.toObservable() }
    }

    /**
     * Each new user from observeUser replaces the previous dispatcher stream through switchMap.
     */
    override fun observeDispatcher(): Observable<LwpDispatcher> {
        return this.observeUser().takeUntil(this.lifecycle).switchMap { it.valviRoSource.getDispatcher() }
    }

    /**
     * The returned Disposable is dropped. If resolving the connection fails, EmergencyTypeStarter
     * is queued with only the type, so an emergency start is still requested.
     */
    override fun emergencyOffline(eventType: EmergencyEventType) {
        AppLogger.info { "emergencyOffline offline" }
        this.subscribeUser({ connectionGatewayManager -> handleManager(this@EmergencyManager, eventType, connectionGatewayManager) }, { th ->
            AppLogger.debug(EmergencyOfflineFailureLog(th))
            this.eventRelay.whenEnabled(EmergencyTypeStarter(eventType))
        })
    }

    /**
     * Properties are passed when loaded and null otherwise. A failed lookup also passes null, so
     * the starter is queued in every case.
     */
    override fun sendEmergency(eventType: EmergencyEventType) {
        AppLogger.verbose { "getUserProperties type=$eventType" }
        this.subscribeUser({ connectionGatewayManager ->
            val lwpUserPropertiesGateway = if (connectionGatewayManager.valviRoSource.getUserProperties().hasValue()) connectionGatewayManager.valviRoSource.getUserProperties().value else null
            this@EmergencyManager.eventRelay.whenEnabled(LwpEmergencyStarter(eventType, lwpUserPropertiesGateway))
        }, { th ->
            AppLogger.debug(UserPropertiesFailureLog(th))
            this@EmergencyManager.eventRelay.whenEnabled(LwpEmergencyStarter(eventType, null))
        })
    }

    override fun observeUserGroupRemoved(): Observable<RemoveUserGroupEventResponse> {
        return this.observeUser().takeUntil(lifecycle).switchMap { it.eventStreams.observeRemoveUserGroups() }
    }

    /**
     * firstOrError yields one value, so onNext runs at most once. If the source completes with no
     * connection, onError runs instead. Both callbacks run on the main thread, and callers may
     * dispose the result to cancel.
     */
    override fun subscribeUser(onNext: (ConnectionGatewayManager) -> Unit, onError: (Throwable) -> Unit): Disposable {
        val flatMapSingle = observeConnectionSource()
                .firstOrError()
                .map { connection -> connection.gatewayConnector }
                .flatMap { gatewayConnector -> gatewayConnector.connection.toSingle() }
        val subscribe =
            flatMapSingle
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ onNext(it) }, { onError(it) })
        return subscribe
    }

    override fun observeStatusMessage(): Observable<StatusMessageSse> {
        return this.observeUser().takeUntil(this.lifecycle).switchMap { lwpUserPropertiesGateway ->
            val service2 = lwpUserPropertiesGateway.eventStreams.observeStatusMessages()
            service2.takeUntil(this.lifecycle)
        }
    }

    override fun observeUserProperties(): Observable<LwpUserProperties> {
        return this.observeUser().takeUntil(this.lifecycle).switchMap { lwpUserPropertiesGateway ->
            val lwpPropertiesChanges = lwpUserPropertiesGateway.valviRoSource.getUserProperties()
            lwpPropertiesChanges.takeUntil(lifecycle)
        }
    }

    override fun observeEmergencyData(): Observable<EmergencyEventData> {
        // Subscriptions are set up once until the next pause()
        if (this.disposables.size() < 1) {
            // This chain has no takeUntil(lifecycle); it ends only when pause clears disposables.
            this.disposables.add(this.observeUser().switchMap(LwpEventMapper(this))
                .doOnNext(EmergencyEventHandler(this))
                .subscribe(NoOpEventConsumer, ErrorLogger))
            // Both subscriptions are added together, so the size is either 0 or 2. ClearRunnable
            // runs when this subscription is disposed, which happens on pause's clear.
            this.disposables.add(channelManager.value.observeSelected()
                .doOnNext(PendingEventFlusher(this))
                .doOnDispose(ClearRunnable(this))
                .takeUntil(lifecycle)
                .subscribe(NoOpResultConsumer, ErrorReporter))
        }
        return this.emergencyEvents
    }

    override fun observeIssues(): Observable<TaskIssueChangedEvent> {
        return this.observeUser().takeUntil(this.lifecycle).switchMap { it.eventStreams.observeTaskChanges().map(IssueEventMapper2) }
    }

    override fun observeUserGroupAdded(): Observable<AddUserGroupEventResponse> {
        return this.observeUser().takeUntil(lifecycle).switchMap { it.eventStreams.observeAddUserGroups() }
    }

    /**
     * isActive true queues LwpEmergencyWithPropsStarter with the loaded properties or null.
     * isActive false takes the same path as emergencyOffline through handleManager.
     */
    override fun setEmergencyActive(eventType: EmergencyEventType, isActive: Boolean) {
        AppLogger.info { "EMERGENCY connected=$isActive" }
        this.subscribeUser({ connectionGatewayManager ->
            if (isActive) {
                val lwpUserPropertiesGateway = if (connectionGatewayManager.valviRoSource.getUserProperties().hasValue()) {
                    AppLogger.info(InsideLwpEmergencyLog(eventType))
                    connectionGatewayManager.valviRoSource.getUserProperties().value
                } else {
                    AppLogger.info(InsideNonLwpEmergencyLog(eventType))
                    null
                }
                // The starter receives an ObjectRef holder whose element may be null when no
                // properties were loaded.
                this@EmergencyManager.eventRelay.whenEnabled(LwpEmergencyWithPropsStarter(eventType, Ref.ObjectRef<LwpUserProperties>().apply { element = lwpUserPropertiesGateway }))
            } else {
                handleManager(this@EmergencyManager, eventType, connectionGatewayManager)
            }
        }, { th ->
            AppLogger.debug(EmergencyFailureLog(th))
            this@EmergencyManager.eventRelay.whenEnabled(EmergencyTypeStarter(eventType))
        })
    }

    /**
     * No lifecycle limit is added beyond observeUser's, so the caller must dispose the returned
     * Disposable.
     */
    override fun subscribeEvents(callback: (ISseEventsControl) -> Unit): Disposable {
        return this.observeUser()
            .map { it.eventRegistry }
            .subscribe { callback(it) }
    }

    /**
     * The emission comes first, so chains using takeUntil(lifecycle) end. clear then disposes the
     * emergency subscriptions and resets the size to 0, so observeEmergencyData subscribes again
     * on its next call.
     */
    override fun pause() {
        this.lifecycle.onNext(0)
        this.disposables.clear()
    }

    override fun observeIssueChanges(): Observable<TaskIssueChangedEvent> {
        return this.observeUser().takeUntil(this.lifecycle).switchMap { it.eventStreams.observeTaskManageChanges().map(IssueEventMapper3) }
    }

    override fun observeGroups(): Observable<GroupResponse> {
        return this.observeUser().takeUntil(this.lifecycle).switchMap { it.eventStreams.observeGroups() }
    }

    override fun observeCallRequests(): Observable<CallRequestSse> {
        return this.observeUser().takeUntil(this.lifecycle)
                .switchMap {
                    lwpUserPropertiesGateway -> lwpUserPropertiesGateway
                    .eventStreams
                    .observeCallRequests()
                    .takeUntil(lifecycle) }
    }

    override fun observeUserGroupIds(): Observable<List<Int>> {
        return this.observeUser().takeUntil(this.lifecycle).switchMap { it.eventStreams.observeIdLists() }
    }

    override fun observeIssueUpdates(): Observable<TaskIssueChangedEvent> {
        return this.observeUser().takeUntil(this.lifecycle).switchMap { it.eventStreams.observeTaskIssueChanges().map(IssueEventMapper1) }
    }

    /**
     * A count of 1 means connected and anything else means disconnected. startWith(false) plus a
     * 300 ms debounce means the indicator turns red first unless a 1 arrives within 300 ms.
     * Example: false then 1 within 300 ms shows only connected. The subscription is neither
     * returned nor stored, so it ends only when its source completes.
     */
    override fun showWarnings(statusIndicator: StatusIndicator?, statusIndicatorKey: Int) {
        this.observeUser().switchMap { gatewayConnector -> gatewayConnector.eventStreams.observeCounts().takeUntil(lifecycle) }
            .compose(StackTracePreservingSource.LoggingChain("c", "disconnected"))
            .map { state: Int -> state == 1 }
            .startWith(false)
            .debounce(300L, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext { connected ->
                if (connected) {
                    statusIndicator?.showConnected()
                } else {
                    statusIndicator?.setStatus(statusIndicatorKey, StatusIndicator.Color.RED)
                }
            }
            .doOnComplete(WarningsRunnable(statusIndicator))
            .subscribe()
    }

    /**
     * Same chain as observeUser but without the main-thread hop, so values arrive on whatever
     * thread the source uses.
     */
    override fun observeActiveUser(): Observable<ConnectionGatewayManager> {
        return this.observeConnectionSource().take(1L).takeUntil(this.lifecycle)
            .map { connection -> connection.gatewayConnector }
            .switchMap { gatewayConnector -> gatewayConnector.connection.toObservable().takeUntil(lifecycle) }
    }

    /**
     * The component is looked up on every call, not cached. The !! operators throw
     * NullPointerException if the component or its stream is null.
     */
    fun observeConnectionSource(): Observable<GatewayConnection> {
        val connectionManager = AppProvider.getComponent(ConnectionManager::class.java)!!
        return connectionManager.observeConnections()!!
    }

    /**
     * function runs only when properties are loaded; otherwise a warning is logged and nothing
     * starts. Errors go to SilentCrashHandler rather than to the caller.
     */
    override fun startEmergency(eventType: EmergencyEventType, function: (EmergencyEventType, LwpUserProperties) -> Unit)
    {
        subscribeUser({ connectionGatewayManager ->
            if (connectionGatewayManager.valviRoSource.getUserProperties().hasValue()) {
                AppLogger.verbose(LwpEmergencyLog(eventType))
                val lwpUserProperties = connectionGatewayManager.valviRoSource.getUserProperties().value!!
                function(eventType, lwpUserProperties)
            } else {
                AppLogger.warn(NoPropertiesLog)
            }
        }, { th ->
            AppLogger.debug(FailureLog(th))
            SilentCrashHandler(th)
        })
    }
}
