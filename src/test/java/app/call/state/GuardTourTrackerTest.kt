package app.call.state

import android.app.Application
import app.pelletia.PelleTiaResult
import app.pelletia.PlacementPoint
import app.pelletia.PlacementPoint.PointStatus
import app.pelletia.WelsaFen
import app.pelletia.WelsaFen.WelsaFenStatus
import app.pelletia.WelsaFenRepository
import app.pelletia.WelsaFenTodoTask
import com.norvivex.connectiongateway.retrofit.common.dto.BaseResponse
import com.norvivex.connectiongateway.retrofit.common.dto.CountResponse
import com.norvivex.connectiongateway.retrofit.pelletia.dto.GuardMode
import com.norvivex.connectiongateway.retrofit.pelletia.dto.PelleTiaEventsLite
import com.norvivex.connectiongateway.retrofit.pelletia.dto.WelsaFenLite
import com.norvivex.connectiongateway.retrofit.pelletia.dto.WelsaFenTimeLeftMessage
import com.norvivex.flex.ctech.R
import app.event.tour.RateLimitEvent
import io.reactivex.Notification
import okhttp3.ResponseBody.Companion.toResponseBody
import retrofit2.HttpException
import retrofit2.Response
import io.reactivex.Observable
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import io.reactivex.subjects.PublishSubject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import repository.GuardTourRepository
import tourevents.TourErrorEvent
import tourevents.TourFailureEvent
import java.io.IOException
import java.lang.reflect.Proxy
import java.util.concurrent.TimeUnit

/** The guard-tour tracker follows the gateway's tours and tour events. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class GuardTourTrackerTest {
    private val scheduler = TestScheduler()
    private val context = RuntimeEnvironment.getApplication()
    private val spoken = mutableListOf<String>()

    private fun tour(id: Int, owner: Int, status: WelsaFenStatus, mode: GuardMode, vararg delays: Long) =
        WelsaFen(id, null, null, owner, 0, "t$id", null, mode, 0, null,
            delays.mapIndexed { i, d -> PlacementPoint(delay = d, pointNum = i + 1) }, status)

    /** The gateway as the tracker reaches it: these tours, 45 s left at each point, no to-do tasks (the request fails for [tasksFailFor]). */
    private inner class Gateway(val tours: List<WelsaFen>, val skipAnswer: Observable<BaseResponse> = Observable.empty(), val tasksFailFor: Int = -1) : GuardTourRepository {
        override val welsaFenEvents = PublishSubject.create<WelsaFenLite>()
        override val welsaFenPresenter get() = throw UnsupportedOperationException()
        override val tourRequests = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(WelsaFenRepository::class.java)) { _, m, _ ->
            when (m.name) {
                "getPelleTiaCount" -> Observable.just(CountResponse(tours.size))
                "getPelleTia" -> Observable.just(PelleTiaResult(tours))
                "getTimeLeft" -> Observable.just(WelsaFenTimeLeftMessage(45))
                "updateTaskStatus" -> skipAnswer
                else -> Observable.empty<Any>()
            }
        } as WelsaFenRepository
        override fun getTodoTasks(welsaFenId: Int): Observable<List<WelsaFenTodoTask>> =
            if (welsaFenId == tasksFailFor) Observable.error(IOException("offline")) else Observable.just(emptyList())
    }

    private fun tracker(gateway: Gateway) =
        WelsaFenPresenter(gateway, 5, context, { spoken.add(it) }, { true }, {}, { null }).also { scheduler.triggerActions() }

    @Before
    fun setUp() {
        RxJavaPlugins.setComputationSchedulerHandler { scheduler }
    }

    @After
    fun tearDown() {
        RxJavaPlugins.reset()
    }

    @Test
    fun followsTheRunningTourThroughItsEvents() {
        val gateway = Gateway(listOf(
            tour(1, 5, WelsaFenStatus.START, GuardMode.GPS, 60, 30),
            tour(2, 9, WelsaFenStatus.START, GuardMode.GPS),
            tour(3, -1, WelsaFenStatus.STOP, GuardMode.QR)))
        val tracker = tracker(gateway)
        // Tours of other users are dropped; the running one is selected.
        assertEquals(setOf(1, 3), tracker.tours.keys)
        assertEquals(1, tracker.selectedTourIdSubject.value)

        gateway.welsaFenEvents.onNext(WelsaFenLite(PelleTiaEventsLite.GUARD_TOUR_CHECKPOINT, 1, 1))
        scheduler.advanceTimeBy(2, TimeUnit.SECONDS)
        assertEquals(PointStatus.VISITED, tracker.tours[1]!!.geoPoints!![0].status)
        assertEquals(43L, tracker.countdownSubject.value)

        // A paused tour's countdown stands still.
        gateway.welsaFenEvents.onNext(WelsaFenLite(PelleTiaEventsLite.GUARD_TOUR_PAUSED, 1, 0))
        scheduler.advanceTimeBy(5, TimeUnit.SECONDS)
        assertEquals(WelsaFenStatus.PAUSE, tracker.tours[1]!!.status)
        assertEquals(45L, tracker.countdownSubject.value)

        gateway.welsaFenEvents.onNext(WelsaFenLite(PelleTiaEventsLite.GUARD_TOUR_STOPPED, 1, 0))
        assertEquals(-1, tracker.selectedTourIdSubject.value)
        assertEquals(WelsaFenStatus.STOP, tracker.tours[1]!!.status)
        assertTrue(tracker.tours[1]!!.geoPoints!!.all { it.status == PointStatus.UNVISITED })
    }

    @Test
    fun aFailedTaskRequestForOneTourStillLetsTheNextSelectedTourLoadItsTasks() {
        val gateway = Gateway(listOf(tour(1, 5, WelsaFenStatus.START, GuardMode.GPS), tour(3, 5, WelsaFenStatus.STOP, GuardMode.QR)), tasksFailFor = 1)
        val tracker = tracker(gateway)
        assertEquals(1, tracker.selectedTourIdSubject.value)
        gateway.welsaFenEvents.onNext(WelsaFenLite(PelleTiaEventsLite.GUARD_TOUR_STOPPED, 1, 0))
        gateway.welsaFenEvents.onNext(WelsaFenLite(PelleTiaEventsLite.GUARD_TOUR_STARTED, 3, 0))
        assertEquals(mapOf(3 to emptyList<WelsaFenTodoTask>()), tracker.tasksByTour)
    }

    @Test
    fun refusedCheckpointIsSpokenOnlyForCodeToursAndFailuresBecomeErrors() {
        val tracker = tracker(Gateway(listOf(tour(7, 5, WelsaFenStatus.START, GuardMode.QR))))
        tracker.handleResponse(Notification.createOnNext(BaseResponse("bad code", false)))
        assertTrue(tracker.errorSubject.value is TourFailureEvent)
        assertEquals(listOf(context.getString(R.string.guard_tour_tts_code_invalid)), spoken)

        val gps = tracker(Gateway(listOf(tour(8, 5, WelsaFenStatus.START, GuardMode.GPS))))
        gps.handleResponse(Notification.createOnNext(BaseResponse("far away", false)))
        assertEquals("far away", (gps.errorSubject.value as TourErrorEvent).message)
        gps.handleResponse(Notification.createOnError<BaseResponse>(IllegalStateException("offline")))
        assertEquals("offline", gps.errorSubject.value!!.message)
        assertEquals(1, spoken.size)

        // Skipping the next point: a refusal for too many requests is told apart from other failures.
        val busy = tracker(Gateway(listOf(tour(9, 5, WelsaFenStatus.START, GuardMode.QR, 0)),
            Observable.error(HttpException(Response.error<Any>(429, "".toResponseBody())))))
        busy.onTaskSkip(9)
        assertTrue(busy.errorSubject.value is RateLimitEvent)
        val sent = tracker(Gateway(listOf(tour(9, 5, WelsaFenStatus.START, GuardMode.QR, 0)), Observable.just(BaseResponse(success = true))))
        sent.onTaskSkip(9)
        assertEquals(R.string.maptool_welsafen_skip_request_sent, sent.pendingTourIdSubject.value)
    }
}
