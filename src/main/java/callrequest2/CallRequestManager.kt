/*
 * Loads call requests for the selected contact and pushes each one to subscribers through one
 * shared stream. Loads run at startup, on server-sent call-request events and whenever the
 * connection state becomes Connected. A full load (type -1) adds placeholder entries for types 0
 * and 1 and plays a sound when the presence of real requests changes, tracked in lastActiveState,
 * which is shared by all instances. loadPageRange builds on loadPage to create, reprioritise or
 * close a request; stop undoes the event registration and subscriptions.
 */
package callrequest2

import app.call4.CallRequest
import app.callrequest2.CallRequestSource
import app.contacts.ContactStore
import app.emergency9.EmergencyApi
import app.log.AppLogger
import app.log.SilentCrashHandler
import app.settings.CallSettings
import app.sound.AudioControl
import app.sse.SseEventsController
import app.ui.base.SchedulerProvider
import app.core.BaseFeature
import async.RetryWithDelay
import com.google.gson.GsonBuilder
import com.norvivex.connectiongateway.retrofit.callreq.dto.CallRequestFilters
import com.norvivex.connectiongateway.retrofit.sse.dto.Event
import connection2.ConnectionInfo
import io.reactivex.Completable
import io.reactivex.Observable
import retrofit2.HttpException

class CallRequestManager(
    private val schedulers: SchedulerProvider,
    val callRequestRepository: CallRequestSource,
    private val gatewayHelper: EmergencyApi,
    private val connectionStatus: ContactStore?,
    private val audioManager: AudioControl,
    connectionRepository: CallSettings
) : BaseFeature(), PageLoader {
    companion object {
        /**
         * Null until the first full load, so that load always plays a sound; stop resets it so a
         * later instance starts over.
         */
        var lastActiveState: Boolean? = null
        /**
         * Registered for this manager in init and removed again in stop.
         */
        val callRequestEvents = listOf(Event.CALLREQ_NEW, Event.CALLREQ_UPDATED,
            Event.CALLREQ_CLOSED, Event.CALLREQ_DELETED)

        /**
         * Serialises the filters as one JSON array in argument order, e.g. a user filter and a
         * status filter give a two-element array.
         */
        fun filtersToJson(vararg requestFilters: CallRequestFilters): String {
            return GsonBuilder()
                .create()
                .toJson(requestFilters.asList())
        }
    }


    private val disposables = pp.a_2()
    private val callRequestSubject = lq.a_2<CallRequest>()

    val callRequestStream = callRequestSubject

    init {
        AppLogger.verbose { "init" }

        // Registers this manager for each of the four call-request event types.
        gatewayHelper.subscribeEvents { registry ->
            val controller = registry as SseEventsController
            callRequestEvents.forEach { controller.addEvent(this, it) }
        }

        // Each emission triggers a full reload; flatMap lets overlapping reloads all deliver their
        // items.
        gatewayHelper.observeCallRequests()
            .subscribeOn(schedulers.io)
            .flatMap {
                AppLogger.verbose { "init new event" }
                loadPage(-1)
            }
            .subscribe({ callRequest ->
                AppLogger.verbose {
                    "init new event id=${callRequest.id} type=${callRequest.type} priority=${callRequest.priority}"
                }
                callRequestSubject.onNext(callRequest)
            }, {
                AppLogger.debug { "init new event getExistingCallRequest err $it" }
                SilentCrashHandler(it)
            })
            .let(::setDisposer)

        // Only Connected states trigger a reload, and switchMap drops a reload still running when
        // the next Connected arrives.
        connectionRepository.observeConnectionState()
            .filter { it.state == ConnectionInfo.ConnectionState.Connected }
            .switchMap { loadPage(-1) }
            .subscribe({ callRequest ->
                AppLogger.verbose {
                    "init connected event id=${callRequest.id} type=${callRequest.type} priority=${callRequest.priority}"
                }
                callRequestSubject.onNext(callRequest)
            }, {
                SilentCrashHandler(it)
            })
            .let(disposables::c)
    }

    override fun stop() {
        AppLogger.verbose { "stop" }

        gatewayHelper.subscribeEvents { registry ->
            callRequestEvents.forEach { registry.removeEvent(this, it) }
        }
        disposables.dispose()
        lastActiveState = null
        super.stop()
    }

    /**
     * Emits the matching requests one at a time; type -1 also adds placeholders and may play a
     * sound, while other types only emit what the repository returns.
     */
    override fun loadPage(type: Int): Observable<CallRequest> {
        AppLogger.verbose { "getExistingCallRequest type=$type" }

        return getFilterByUserId(type).switchMap { userId ->
            callRequestRepository.listRequests(userId).switchMap { callRequests ->
                val list = callRequests.toMutableList()
                // If any request lacks a type, no placeholders are added, but the active check
                // below still runs.
                val isValidResult = list.none { it.type == null }

                if (type == -1) {
                    // Add a placeholder for each of the types 0 and 1 that has no request yet
                    if (isValidResult) {
                        for (result in 0..1) {
                            if (list.none { it.type == result }) {
                                // Placeholder with id -1, target -1 and priority 0. E.g. one
                                // request with id 7 and type 1 gives a type 0 placeholder, and
                                // activeState becomes true.
                                list.add(CallRequest(-1, -1, result, 0))
                            }
                        }
                    }

                    val activeState = list.any { it.id != -1 }

                    // Sound 18 plays on a change to active and 19 on a change to inactive; an
                    // unchanged state stays silent.
                    if (lastActiveState != activeState) {
                        lastActiveState = activeState
                        audioManager.playSoundOnce(if (activeState) 18 else 19)
                    }
                }
                return@switchMap Observable.fromIterable(list)
            }
        }
            .doOnNext { AppLogger.verbose(CallRequestIdLog(it)) }
            .onErrorResumeNext { error : Throwable ->
                AppLogger.verbose(CallRequestResumeErrorLog(error))
                // An HTTP 500 is retried once as an unfiltered load, whose result is then narrowed
                // to the type asked for. Other errors pass through.
                if (error is HttpException && error.code() == 500) {
                    AppLogger.verbose(CallRequestResumedLog)
                    // The retry drops the type filter, so it also rebuilds placeholders and
                    // updates lastActiveState whatever type was asked for.
                    getFilterByUserId(-1)
                        .switchMap { filterUserId: String ->
                            callRequestRepository.listRequests(filterUserId).switchMap { callRequests: List<CallRequest> ->
                                val list = callRequests.toMutableList()
                                // Here the placeholders and the sound check are both skipped when
                                // any request lacks a type.
                                if (callRequests.none { it.type == null }) {
                                    for (result in 0..1) {
                                        if (list.none { it.type == result }) {
                                            list.add(CallRequest(-1, -1, result, 0))
                                        }
                                    }
                                    val current =  list.any { it.id != -1 }
                                    if (lastActiveState != current) {
                                        lastActiveState = current
                                        audioManager.playSoundOnce(if (current) 18 else 19)
                                    }
                                }
                                // E.g. type 0 emits only the type 0 entries, including a type 0
                                // placeholder if one was added.
                                return@switchMap Observable.fromIterable(if (type == -1) list else list.filter { it.type == type })
                            }
                        }
                } else {
                    AppLogger.debug(CallRequestErrorLog(error))
                    Observable.error(error)
                }
            }
    }

    /**
     * Builds the JSON filter string for listRequests; the status filter always limits results to
     * "new" and "in_progress".
     */
    private fun getFilterByUserId(type: Int): Observable<String> {
        val statusFilter = CallRequestFilters.RequestStatus(statuses = listOf("new", "in_progress"))
        val event: Observable<String>
        val selectedContact = connectionStatus?.getSelected()
        val typeFilter = CallRequestFilters.RequestType(types = listOf(type.toString()))

        when {
            selectedContact == null -> {
                // With no selected contact, an empty string is emitted instead of JSON.
                event = Observable.just("")
            }
            // -1 filters by user and status only, without a type filter
            -1 == type -> {
                // fromCallable delays reading the user id until subscription and turns an
                // exception there into an error signal.
                event = Observable.fromCallable { selectedContact.getUserId() }
                    .map { userId -> filtersToJson(CallRequestFilters.RequestUser(userId), statusFilter) }
            }
            else -> {
                // Typed loads filter by the contact's target rather than the user id. E.g. type 1
                // adds a types filter of ["1"].
                event = Observable.fromCallable { selectedContact.target }
                    .map { target -> filtersToJson(CallRequestFilters.RequestTarget(target), statusFilter, typeFilter) }
            }
        }

        return event
    }

    /**
     * Loads requests of the given type and maps each one to a create, a priority change or a
     * close.
     */
    override fun loadPageRange(type: Int, priority: Int): Observable<CallRequest> {
        AppLogger.verbose { "toggleCallRequest type=$type priority=$priority" }

        return loadPage(type).flatMap { callRequest ->
            val (id, target, _, requestPriority) = callRequest
            when {
                !callRequest.hasId() -> {
                    AppLogger.verbose { "createCallRequest type=$type priority=$priority" }

                    val selectedContact = connectionStatus?.getSelected()
                    // Creates the request on the selected contact's channel, or with a null
                    // channel id when nothing is selected, and retries through RetryWithDelay.
                    callRequestRepository.loadRequests(type, priority, selectedContact?.channel?.channelId)
                        .retryWhen(RetryWithDelay(300, schedulers.computation))
                        .doOnNext {
                            AppLogger.verbose {
                                "createCallRequest id=${it.id} " +
                                        "type=${it.type} priority=${it.priority}"
                            }
                        }
                        .doOnError {
                            AppLogger.debug { "createCallRequest err $it" }
                        }
                }
                // E.g. a stored priority of 1 and a requested 2 save the request with priority 2,
                // then emit it.
                priority != requestPriority -> {
                    val update = CallRequest(id, target, type, priority)

                    AppLogger.verbose(PriorityUpdateLog(update))

                    // Completable.fromObservable ignores any items from the save, so the update is
                    // emitted only after the save completes.
                    Completable.fromObservable(callRequestRepository.saveRequest(update)
                        .retryWhen(RetryWithDelay(
                                300, schedulers.computation)))
                        .andThen(Observable.just(update))
                }
                else -> {
                    // Same priority means a toggle off: the request is closed and a placeholder
                    // with id -1 is emitted in its place.
                    AppLogger.verbose { "closeCallRequest id=$id" }

                    Completable.fromObservable(callRequestRepository.isRequestClosed(id)
                        .retryWhen(RetryWithDelay(
                                300, schedulers.computation)))
                        .andThen(Observable.just(CallRequest(
                                -1, -1, type, priority)))
                }
            }
        }
    }

    /**
     * Returns the stream fed by the init subscriptions, not a fresh load.
     */
    override fun loadAllPages(): Observable<CallRequest> = callRequestStream
}
