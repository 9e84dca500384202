/*
 * Keeps the owner's guard tours in a map keyed by tour id and turns server replies, gateway tour
 * events and user actions into streams the screen observes. The hub is selectedTourIdSubject,
 * where -1 means no active tour. Its changes pick the polling source that calls refreshTours,
 * clear and reload the to-do tasks, and decide which tour the countdown follows. Gateway events
 * change tours and their points in place, push the changed tour on tourUpdates, then ask
 * updateTimeLeft for a fresh countdown. The tour actions send a request, materialize its result
 * and hand it to a handler object with this presenter.
 */
package app.call.state

import android.annotation.SuppressLint
import android.content.Context
import android.location.Location
import app.core.LifecyclePresenter
import app.core.RetryWithDelay
import app.core.TimeoutOperators
import app.pelletia.WelsaFen
import app.pelletia.WelsaFenTodoTask
import app.pelletia.PlacementPoint
import app.log.AppLogger
import app.log.CrashLog
import app.log.SilentCrashHandler
import com.norvivex.connectiongateway.retrofit.common.dto.BaseResponse
import com.norvivex.connectiongateway.retrofit.common.dto.DateFilter
import com.norvivex.connectiongateway.retrofit.pelletia.dto.GuardMode
import com.norvivex.connectiongateway.retrofit.pelletia.dto.WelsaFenQrCode
import com.norvivex.connectiongateway.retrofit.pelletia.dto.PelleTiaEventsLite
import com.norvivex.connectiongateway.retrofit.pelletia.dto.PelleTiaPauseRequest
import com.norvivex.connectiongateway.retrofit.pelletia.dto.PelleTiaResumeRequest
import com.norvivex.connectiongateway.retrofit.pelletia.dto.PelleTiaStartRequest
import com.norvivex.connectiongateway.retrofit.pelletia.dto.PelleTiaStopRequest
import com.norvivex.flex.ctech.R
import errors.ConnectionError
import errors.ResultStateFactory
import java.util.Date
import java.util.concurrent.TimeUnit
import json.ActivityFactory
import com.google.gson.Gson
import notification.NotificationState
import io.reactivex.Observable
import reactive.ResultWrapper
import app.pelletia.repository.EmptyTimeLeft
import repository.GuardTourRepository
import app.pelletia.repository.TimeLeftExtractor
import subjects.BehaviorSubject
import subjects.Subject
import tourevents.TourErrorEvent
import tourevents.TourFailureEvent

@SuppressLint("CheckResult")
class WelsaFenPresenter(
    private val interactor: GuardTourRepository,
    private val ownerId: Int,
    private val context: Context,
    private val onMessage: (String) -> Unit,
    private val connectivityCheck: () -> Boolean,

    private val messageSink: (String) -> Unit, private val locationProvider: () -> Location?,
) : LifecyclePresenter() {


    companion object {

        const val DEFAULT_INDEX = 0

        @JvmStatic
        fun handleResponse(presenter: WelsaFenPresenter, it: ResultWrapper<*>) {
            // Failures with a throwable go through ResultStateFactory, while a failure without one
            // still becomes a TourErrorEvent. A reply with success false becomes an error only
            // when a tour is selected and present in the map; otherwise the bare return leaves
            // handleResponse with nothing emitted.
            val tourError: ConnectionError? = when {
                it.kind is NotificationState.Failure -> {
                    if (it.error() != null) {
                        ResultStateFactory.create(it.error()!!, null)
                    } else {
                        TourErrorEvent(it.error())
                    }
                }

                it.hasValue() -> {
                    val response = it.value() as BaseResponse?
                    if (response != null && !response.success) {
                        val index = presenter.selectedTourIdSubject.value ?: return
                        val tour = presenter.tours[index] ?: return
                        val message = response.message.orEmpty()
                        // A rejected reply on a GPS tour is a TourErrorEvent, and on any other
                        // mode a TourFailureEvent. Only the latter reaches the spoken "code
                        // invalid" message set up in init.
                        if (tour.mode == GuardMode.GPS) {
                            TourErrorEvent(Exception(message))
                        } else {
                            TourFailureEvent(Exception(message))
                        }
                    } else {
                        null
                    }
                }

                else -> null
            }
            tourError?.let(presenter.errorSubject::onNext)
        }
    }

    fun handleResponse(it: ResultWrapper<*>) = handleResponse(this, it)

    /**
     * A plain HashMap from tour id to tour, so iteration order is not the order the server sent.
     */
    inner class CollectionRepositoryHandler : HashMap<Int, WelsaFen>()

    // Core state handlers
    val tours = CollectionRepositoryHandler()

    /** The tours by id, as the tour map reads them. */
    val welsaFenMap: Map<Int, WelsaFen> get() = tours

    /**
     * Cleared on every distinct selection change and refilled only for the tour id that
     * getTodoTasks answered.
     */
    val tasksByTour = hashMapOf<Int, List<WelsaFenTodoTask>>()

    val toursSubject = BehaviorSubject<Collection<WelsaFen>>()
    val errorSubject = BehaviorSubject<ConnectionError>()
    val pendingTourIdSubject = BehaviorSubject<Int>()

    /**
     * -1 is the "no active tour" value used throughout, so the class starts with no tour selected.
     */
    val selectedTourIdSubject = BehaviorSubject.createDefault(-1)
    val tourUpdates = Subject<WelsaFen>()
    /**
     * Carries a count of seconds for the next timed point, or Long.MIN_VALUE when no point needs a
     * countdown.
     */
    private val timeLeftSubject = BehaviorSubject<Long>()

    private val messageSubject = Subject<String>()

    /**
     * Starts at the epoch and is moved forward to the newest updatedAt seen in refreshTours.
     */
    private val dateFilter = DateFilter(Date(0L))

    private val gson: Gson = ActivityFactory().apply {
        registerSerializer(WelsaFenQrCode::class.java, WelsaFenQrCode.JsonSerializer())
        dateFormat = "yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ"
    }.build()

    /**
     * Long.MAX_VALUE stands for "no countdown emitted yet" until timeLeftSubject produces a value.
     */
    val countdownSubject = BehaviorSubject.createDefault(Long.MAX_VALUE)

    init {
        // Each distinct selection swaps the polling source: one is used while no tour is selected
        // (-1) and another while a tour is. Every tick calls refreshTours, and retryWhen
        // resubscribes after an error, so polling does not end.
        selectedTourIdSubject
            .compose(bindToLifecycle())
            .distinctUntilChanged()
            .switchMap { tourId ->
                if (tourId == -1) {
                    selectedTourIdSubject
                        .compose(bindToLifecycle())
                        .distinctUntilChanged()
                        .switchMap(PollTimerTenMinutes)
                } else {
                    selectedTourIdSubject
                        .compose(bindToLifecycle())
                        .distinctUntilChanged()
                        .switchMap(PollTimerTenSeconds)
                }
            }
            .compose(bindToLifecycle())
            .doOnError { it.printStackTrace() }
            .doOnNext {
                refreshTours()
            }
            .retryWhen(TimeoutOperators.delayedRetryWith(10L, bindToLifecycle()))
            .compose(bindToLifecycle())
            .subscribe()

        interactor.welsaFenEvents
            .compose(bindToLifecycle())
            .doOnError { error -> error.printStackTrace() }
            .doOnNext {
                AppLogger.verbose(WelsaFenStateLog(it))
                when (it.event) {
                    PelleTiaEventsLite.GUARD_TOUR_CHECKPOINT -> {
                        // The visited point is matched by pointNum. updateTimeLeft then runs even
                        // when the tour is unknown, and in that case it emits Long.MIN_VALUE,
                        // which stops the countdown.
                        tours[it.welsaFenId]?.let { tour ->
                            val target = tour.geoPoints?.find { point -> point.pointNum == it.pointId }
                            target?.status = PlacementPoint.PointStatus.VISITED
                            tourUpdates.onNext(tour)
                        }
                        updateTimeLeft(it.welsaFenId)
                    }

                    PelleTiaEventsLite.GUARD_TOUR_STARTED -> {
                        // selectTour marks the tour START before updateTimeLeft reads its points
                        // for the first timed one.
                        selectTour(it.welsaFenId)
                        updateTimeLeft(it.welsaFenId)
                    }

                    PelleTiaEventsLite.GUARD_TOUR_FINISHED,
                    PelleTiaEventsLite.GUARD_TOUR_STOPPED -> {
                        // Clearing the selection resets the points of every tour and marks the
                        // previously selected one STOP.
                        selectTour(-1)
                    }

                    PelleTiaEventsLite.GUARD_TOUR_PAUSED -> {
                        val tourId = it.welsaFenId
                        tours[tourId]?.let { tour ->
                            tour.status = WelsaFen.WelsaFenStatus.PAUSE
                            selectedTourIdSubject.onNext(tourId)
                            tourUpdates.onNext(tour)
                        }
                        updateTimeLeft(it.welsaFenId)
                    }

                    PelleTiaEventsLite.GUARD_TOUR_RESUMED -> {
                        val tourId = it.welsaFenId
                        tours[tourId]?.let { tour ->
                            tour.status = WelsaFen.WelsaFenStatus.START
                            selectedTourIdSubject.onNext(tourId)
                            tourUpdates.onNext(tour)
                        }
                        updateTimeLeft(it.welsaFenId)
                    }

                    PelleTiaEventsLite.GUARD_TOUR_POINT_SKIPPED -> {
                        tours[it.welsaFenId]?.let { tour ->
                            val target = tour.geoPoints?.find { point -> point.pointNum == it.pointId }
                            // A skip for a point number the tour does not have still refreshes the
                            // countdown but emits no tour update.
                            if (target != null) {
                                target.status = PlacementPoint.PointStatus.SKIPPED
                                tourUpdates.onNext(tour)
                            }
                        }
                        updateTimeLeft(it.welsaFenId)
                    }

                    else -> Unit
                }
            }
            .subscribe()

        timeLeftSubject
            .compose(bindToLifecycle())
            .switchMap {
                // The pause check reads the tour selected at the moment the value arrives, not the
                // tour the value was requested for.
                val tourId = selectedTourIdSubject.value ?: -1
                val tour = tours[tourId]
                when {
                    tour?.status == WelsaFen.WelsaFenStatus.PAUSE -> Observable.just(it)
                    // Long.MIN_VALUE passes through unchanged as the "no countdown" marker, and
                    // any other non-positive value is clamped to 0.
                    it == Long.MIN_VALUE -> Observable.just(Long.MIN_VALUE)
                    it <= 0 -> Observable.just(0L)
                    else -> {
                        val duration = it
                        // With it = 3, intervalRange emits 0, 1, 2, 3, one second apart and
                        // starting at once, each passed through TimeRemainingMapper(3). switchMap
                        // drops a running countdown as soon as a new value arrives.
                        return@switchMap Observable.intervalRange(0, 1 + duration, 0, 1, TimeUnit.SECONDS)
                            .map(TimeRemainingMapper(duration))
                    }
                }
            }
            .compose(bindToLifecycle())
            .doOnError { it.printStackTrace() }
            .doOnNext { countdownSubject.onNext(it) }
            .subscribe()

        errorSubject
            .compose(bindToLifecycle())
            .filter { it is TourFailureEvent }
            .subscribe({
                // Only TourFailureEvent errors produce this spoken message; other errors stay on
                // errorSubject for its observers.
                messageSubject.onNext(context.getString(R.string.guard_tour_tts_code_invalid))
            }, { SilentCrashHandler(it) })

        messageSubject
            .compose(bindToLifecycle())
            .subscribe({
                onMessage(it)
            }, { SilentCrashHandler(it) })

        // doOnEach clears the task map on every notification, including a switch to -1. The filter
        // then skips the request, so no tour leaves the map empty.
        selectedTourIdSubject
            .compose(bindToLifecycle())
            .distinctUntilChanged()
            .doOnEach { tasksByTour.clear() }
            .filter { it != -1 }
            .switchMap {
                // switchMap drops a pending task request when the selection changes again; a failed
                // request ends only its own tour's load, so later selections still load tasks.
                interactor.getTodoTasks(it).map(TasksPairMapper(it)).onErrorResumeNext(NoOpTasksSource.instance)
            }
            .subscribe({
                @Suppress("UNCHECKED_CAST") // the tasks of getTodoTasks, paired with their tour id
                tasksByTour[it.first!!] = it.second as List<WelsaFenTodoTask>
            }, { SilentCrashHandler(it) })
    }

    /** The guard starts a pending tour; the gateway's tour events then select it. Failures reach errorSubject. */
    fun onTaskStart(tourId: Int) {
        AppLogger.verbose { "startTour for tour=$tourId" }
        // materialize turns success, error and completion into Notification items, so a failed
        // request reaches the handler as data rather than ending in the error consumer.
        interactor.tourRequests.startWelsaFen(PelleTiaStartRequest(tourId)).materialize()
            .compose(bindToLifecycle()).subscribe(PollTourStateHandler(this), ::SilentCrashHandler)
    }

    /** The drawer's "start tour" entry: the start request carries no user, so this is [onTaskStart]. */
    fun startWelsaFen(tour: WelsaFen, user: Any?) = onTaskStart(tour.id)

    /** A scanned checkpoint code (type GuardMode.NFC's name for a tag, else a QR code) goes to the server; its answer refreshes the tour. */
    fun onCodeReceived(code: String, type: String) {
        AppLogger.verbose { "onCodeReceived type=$type" }
        // The type is compared with GuardMode.NFC's name ignoring case; any other type, including
        // an empty one, is sent as a QR code.
        val request = if (type.equals(GuardMode.NFC.name, true)) interactor.tourRequests.sendNfcScan(code) else interactor.tourRequests.sendQrCode(code)
        request.materialize().compose(bindToLifecycle()).subscribe(RefreshTourStateHandler(this), ::SilentCrashHandler)
    }

    fun onTaskPause(tourId: Int) {
        AppLogger.verbose(PauseTourLog(this))
        // Pause, resume and stop use the same request, materialize and lifecycle shape; only the
        // request and the handler that receives its result differ.
        interactor.tourRequests.pauseWelsaFen(PelleTiaPauseRequest(tourId)).materialize()
            .compose(bindToLifecycle()).subscribe(SyncTourStateHandler(this), ::SilentCrashHandler)
    }

    fun onTaskResume(tourId: Int) {
        AppLogger.verbose(ResumeTourLog(this))
        interactor.tourRequests.resumeWelsaFen(PelleTiaResumeRequest(tourId)).materialize()
            .compose(bindToLifecycle()).subscribe(RefreshTourStateHandler(this), ::SilentCrashHandler)
    }

    fun onTaskStop(tourId: Int) {
        AppLogger.verbose(StopTourLog(this))
        interactor.tourRequests.stopWelsaFen(PelleTiaStopRequest(tourId)).materialize()
            .compose(bindToLifecycle()).subscribe(ResetTourStateHandler(this), ::SilentCrashHandler)
    }

    /** Skips the tour's next unvisited point; nothing happens when every point is done. */
    fun onTaskSkip(tourId: Int) {
        AppLogger.verbose(SkipPointLog(this))
        // Points are sorted by pointNum and the first UNVISITED one is skipped. With points 1
        // VISITED, 2 SKIPPED and 3 UNVISITED, point 3 is sent with the SKIPPED label.
        val point = tours[tourId]?.geoPoints?.sortedBy { it.pointNum }
            ?.find { it.status == PlacementPoint.PointStatus.UNVISITED } ?: return
        interactor.tourRequests.updateTaskStatus(tourId, point.pointNum, PlacementPoint.PointStatus.SKIPPED.label).materialize()
            .compose(bindToLifecycle()).subscribe(SkipTourErrorHandler(this), ::SilentCrashHandler)
    }

    /** Tours the server changed: this owner's (and unassigned ones) are kept, others dropped, as refreshTours does. */
    fun onWelsaFenChanged(changed: List<WelsaFen>) {
        // With ownerId 7, tours with userId 7 or -1 are stored or replaced, and a tour now
        // assigned to userId 9 is removed.
        changed.forEach { if (it.userId == -1 || it.userId == ownerId) tours[it.id] = it else tours.remove(it.id) }
        toursSubject.onNext(tours.values)
        // The selection is recomputed from the updated map, so a change can end or switch the
        // active tour.
        emitActiveTourId(tours.values)
    }

    /** Tours the server deleted. */
    fun deletePelleTia(deleted: List<WelsaFen>) {
        deleted.forEach { tours.remove(it.id) }
        toursSubject.onNext(tours.values)
        // Removing the active tour moves the selection to another non-stopped tour, or to -1.
        emitActiveTourId(tours.values)
    }

    fun refreshTours() {
        // The count request runs first. switchMap then fetches the full list and ignores the count
        // value.
        interactor.tourRequests.getPelleTiaCount()
            .map { it.count }
            .switchMap {
                interactor.tourRequests.getPelleTia()
            }
            .doOnNext {
                val activeTours = it.pelleTia
                CrashLog.log("h", "updatePelleTia() $activeTours")
                if (activeTours != null) {
                    // The map is cleared before reinserting, so tours the server no longer returns
                    // disappear from it.
                    tours.clear()
                    activeTours
                        .filter { it.userId == -1 || it.userId == ownerId }
                        .forEach { tours[it.id] = it }
                    activeTours
                        .filter { it.userId != -1 && it.userId != ownerId }
                        .forEach { tours.remove(it.id) }
                    toursSubject.onNext(tours.values)
                    emitActiveTourId(tours.values)
                }
            }
            .doOnNext {
                val list = it.pelleTia
                // Keeps the latest updatedAt. Starting at the epoch with tours updated at t1 < t2,
                // the date becomes t2; tours with a null updatedAt leave it unchanged.
                dateFilter.date = list.fold(dateFilter.date) { date, tour ->
                    val updatedAt = tour.updatedAt
                    return@fold if (updatedAt != null && date.before(updatedAt)) {
                        updatedAt
                    } else {
                        date
                    }
                }
            }
            .doOnError { errorSubject.onNext(ResultStateFactory.create(it, null)) }
            .retryWhen(RetryWithDelay(2L, 5L))
            .compose(bindToLifecycle())
            .subscribe()
    }

    fun emitActiveTourId(values: Collection<WelsaFen>) {
        // Picks the first tour whose status is not STOP in the map's hash order, so with several
        // such tours the choice does not follow server order. It emits -1 when every tour is
        // stopped or the map is empty.
        selectedTourIdSubject.onNext(values.find { it.status != WelsaFen.WelsaFenStatus.STOP }?.id ?: -1)
    }

    /**
     * Returns null when no tour list has been emitted yet or when the selection is -1 or no longer
     * matches a tour.
     */
    fun findSelectedTour() = toursSubject.value?.find { it.id == selectedTourIdSubject.value }

    private fun selectTour(tourId: Int) {
        // The previous id is read before the new one is emitted, because the -1 branch needs it to
        // mark that tour STOP.
        val selectedId = selectedTourIdSubject.value ?: -1

        selectedTourIdSubject.onNext(tourId)
        if (tourId == -1) {
            // Point statuses are reset on every tour, but only the previously selected tour gets a
            // STOP status and a tourUpdates emission.
            tours.values.forEach { tour ->
                tour.geoPoints?.forEach {
                    it.status = PlacementPoint.PointStatus.UNVISITED
                }
                if (tour.id == selectedId) {
                    tour.status = WelsaFen.WelsaFenStatus.STOP
                    tourUpdates.onNext(tour)
                }
            }
        } else {
            tours[tourId]?.let {
                it.status = WelsaFen.WelsaFenStatus.START
                tourUpdates.onNext(it)
            }
        }
    }

    @SuppressLint("CheckResult")
    fun updateTimeLeft(tourId: Int) {
        // -1 returns without emitting, so any running countdown keeps going.
        if (tourId == -1) return
        // Only the next unvisited point with a time limit starts a countdown
        val timeLeft = tours[tourId]?.geoPoints
            ?.sortedBy { it.pointNum }
            ?.find { it.status == PlacementPoint.PointStatus.UNVISITED }
            ?.takeIf { it.delay > 0L }
            ?.let {
                // A failed getTimeLeft call is replaced with EmptyTimeLeft, so the countdown still
                // receives a value instead of an error.
                val defaultTimeLeft = EmptyTimeLeft
                val mapper = TimeLeftExtractor
                interactor.tourRequests.getTimeLeft(tourId)
                    .onErrorReturn(defaultTimeLeft)
                    .map(mapper)
            }
        if (timeLeft != null) {
            timeLeft.subscribe {
                timeLeftSubject.onNext(it)
            }
        } else {
            // No tour, no points, no unvisited point or a next point without a delay all land here
            // and send the "no countdown" marker.
            timeLeftSubject.onNext(Long.MIN_VALUE)
        }
    }
}
