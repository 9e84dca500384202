package dispatchserver

import android.app.Application
import app.adapters.ValviRoGatewayRepository
import app.connection.ConnectionGatewayManager
import app.pelletia.PlacementPoint
import app.pelletia.WelsaFen
import app.core.TrafficStatsRecorder
import app.beacon5.FixedBeaconDto
import app.userprofile2.UserProfileRepository
import async.TrafficStorage
import com.norvivex.connectiongateway.GatewayService
import com.norvivex.connectiongateway.retrofit.common.dto.BaseRestUser
import com.norvivex.connectiongateway.retrofit.common.dto.RestParameters
import com.norvivex.connectiongateway.retrofit.emergency.dto.EmergencyEvent
import com.norvivex.connectiongateway.retrofit.emergency.dto.EmergencyEventData
import com.norvivex.connectiongateway.retrofit.indoor.dto.IndoorPositionRequest
import com.norvivex.connectiongateway.retrofit.map.dto.MaptoolPosition
import com.norvivex.connectiongateway.retrofit.pelletia.dto.PelleTiaStartRequest
import com.norvivex.connectiongateway.retrofit.sse.EventRepository
import com.norvivex.connectiongateway.retrofit.uaj.dto.UserActionJournalItem
import com.norvivex.connectiongateway.retrofit.sse.dto.Event
import com.norvivex.connectiongateway.retrofit.taskmanager.dto.SimpleIssueBody
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.bouncycastle.jce.provider.BouncyCastleProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import retrofit2.HttpException
import java.io.File
import java.security.MessageDigest
import java.security.Security
import java.util.Date
import java.util.concurrent.TimeUnit

/** The gateway's jobs through the app's own GatewayService and the GatewayComponent it builds, against the stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class GatewayJobsTest {
    @get:Rule
    val session = GatewaySession()
    private val server: DispatchServer get() = session.server
    private val gateway: ConnectionGatewayManager get() = session.gateway

    private fun code(call: () -> Any?): Int = try {
        call()
        fail("accepted")
        0
    } catch (e: HttpException) {
        e.code()
    }

    @Test
    fun taskManagerListsCreatesAndJournalsIssues() {
        val tasks = gateway.taskManagerRepository
        val open = tasks.getIssues(mapOf("assigned_to_id" to "me", "status_id" to "open")).blockingFirst().issues
        assertEquals(listOf(1), open.map { it.id })
        val child = tasks.createIssue(SimpleIssueBody(SimpleIssueBody.SimpleIssue(project_id = 1, subject = "Fence", parent_issue_id = 1)))
            .blockingFirst().issue
        assertEquals("New", child.status?.name)
        assertEquals("anna", child.author?.name)
        assertEquals(listOf(child.id), tasks.getIssue(1).blockingFirst().issue.children?.map { it.id })
        val updated = tasks.updateIssue(child.id, SimpleIssueBody(SimpleIssueBody.SimpleIssue(status_id = 2, notes = "on it")))!!.blockingFirst().issue
        val journal = updated.journals!!.single()
        assertEquals("on it", journal.notes)
        assertEquals(listOf("status_id", "1", "2"), journal.details!!.single().let { listOf(it.name, it.old_value, it.new_value) })
        assertEquals(422, code { tasks.createIssue(SimpleIssueBody(SimpleIssueBody.SimpleIssue(project_id = 1, subject = " "))).blockingFirst() })
        assertEquals(422, code { tasks.updateIssue(1, SimpleIssueBody(SimpleIssueBody.SimpleIssue(status_id = 9)))!!.blockingFirst() })
    }

    /** Registers the events as a feature does and waits until the app's filter reached the gateway. */
    private fun listen(vararg wanted: Event): EventRepository {
        wanted.forEach { gateway.eventRegistry.addEvent(this, it) }
        val deadline = System.currentTimeMillis() + 15000
        while (server.gateway.filters[2] != wanted.map { it.eventName }.toSet() + "ping") {
            assertTrue("no filter sent", System.currentTimeMillis() < deadline)
            Thread.sleep(50)
        }
        return gateway.eventStreams as EventRepository
    }

    @Test
    fun eventStreamCarriesOnlyTheRegisteredEvents() {
        val events = listen(Event.ISSUE_UPDATE)
        val created = events.createIssueListener().test()
        val updated = events.updateIssueListener().test()
        val tasks = gateway.taskManagerRepository
        val id = tasks.createIssue(SimpleIssueBody(SimpleIssueBody.SimpleIssue(project_id = 1, subject = "Gate"))).blockingFirst().issue.id
        tasks.updateIssue(id, SimpleIssueBody(SimpleIssueBody.SimpleIssue(done_ratio = 50)))!!.blockingFirst()
        updated.awaitCount(1)
        assertEquals(listOf(id), updated.values().single().id)
        assertEquals(0, created.valueCount())
    }

    @Test
    fun emergencyGoesToEveryoneAndIsJournalled() {
        val seen = listen(Event.EMERGENCY, Event.EMERGENCY_STOP).emergencies.test()
        val api = gateway.emergencyApi()
        val id = api.startEmergency(EmergencyEvent(EmergencyEventData(gps = EmergencyEventData.Gps(59.9, 10.7)))).blockingFirst().emergencyId
        seen.awaitCount(1)
        assertEquals(listOf(id, 2, true), seen.values()[0].let { listOf(it.id, it.userId, it.active) })
        assertTrue(api.stopEmergency(EmergencyEvent(EmergencyEventData(id = id))).blockingFirst().success)
        assertEquals(false, api.load(1).blockingFirst().emergencyEvents.single().active)
        assertEquals(409, code { api.stopEmergency(EmergencyEvent(EmergencyEventData(id = id))).blockingFirst() })
    }

    @Test
    fun journalEntryIsListedReadAndDeleted() {
        val uaj = gateway.uajRequests
        val id = uaj.submitItem(UserActionJournalItem(itemType = "missed_call", fromUser = 3, toUser = 2)).blockingFirst().item!!.id
        val missed = """[{"field":"type","values":["missed_call"]}]"""
        assertEquals(listOf(id), uaj.getEntries(missed, null, null).blockingFirst().items!!.map { it.id })
        assertEquals(true, uaj.getEntryStateChange(id, true).blockingFirst().success)
        assertEquals(emptyList<Any>(), uaj.getNotReadEntries("[]").blockingFirst().items)
        uaj.deleteEntry(id).blockingFirst()
        assertEquals(404, code { uaj.deleteEntry(id).blockingFirst() })
    }

    @Test
    fun userProfileSchemaIsReadAndOwnProfileUpdated() {
        val profiles = UserProfileRepository(gateway.userProfileApi, lq.a_2.c(setOf(2)), RuntimeEnvironment.getApplication().resources, lq.a_2.c(1))
        assertTrue(profiles.schemaSubject.filter { "role" in it.metaInfo }.timeout(10, TimeUnit.SECONDS).blockingFirst() != null)
        assertEquals("busy", profiles.updateUserProfiles(2, 1, mapOf("status" to "busy")).blockingFirst().profile["status"])
        assertEquals(403, code { profiles.updateUserProfiles(3, 1, mapOf("status" to "off")).blockingFirst() })
    }

    @Test
    fun mapZonesAndPositionsAreServed() {
        val map = gateway.mapService
        assertEquals(1, map.fetchZones().blockingFirst().size)
        assertTrue(map.postPositionResult(MaptoolPosition(59.91, 10.71, null, null, null, 5.0, Date(), null, 7)).blockingFirst().success)
        assertEquals(listOf(2 to 59.91), map.fetchPositions().blockingFirst().positions.map { it.userId to it.lat })
    }

    @Test
    fun indoorPositionIsWeightedFromTheBeaconsHeard() {
        gateway.beaconRepository.createBeacon(FixedBeaconDto("B4", "Door", null, 10, 1, FixedBeaconDto.GpsPositionDto(59.911, 10.71), "placed", 90)).blockingAwait()
        val indoor = gateway.indoorPositionService
        fun resolve(vararg heard: Pair<String, Double>) = indoor.resolvePosition(IndoorPositionRequest(mapOf(*heard))).blockingFirst()
        val hall = resolve("B1" to -60.0, "B2" to -60.0).data!!
        assertEquals(10.7105, hall.gpsCoordinates!!.lon, 1e-9)
        assertEquals(200.0, hall.pixelCoordinates!!.x, 1e-9)
        assertEquals(0, hall.level)
        assertEquals(59.911, resolve("B4" to -70.0).data!!.gpsCoordinates!!.lat, 1e-9)
        assertEquals(1, resolve("B1" to -80.0, "B3" to -50.0).data!!.level) // the level heard best
        assertEquals(false, resolve("nobody" to -40.0).isSuccess)
    }

    @Test
    fun loneWorkerActivatesAndRunsTheYellowAlarmCheck() {
        assertTrue(gateway.valviRoControls.activate().blockingFirst().success)
        assertEquals(true, (gateway.valviRoSource as ValviRoGatewayRepository).userPropertiesInner.blockingFirst().active)
        val yellow = gateway.calriRenService
        assertTrue(yellow.startYellow().blockingFirst().success)
        assertTrue(yellow.timeLeftYellow().blockingFirst().timeLeft in 590..600)
        assertEquals(409, code { yellow.startYellow().blockingFirst() })
        assertTrue(yellow.stopYellow().blockingFirst().success)
        assertEquals(0L, yellow.timeLeftYellow().blockingFirst().timeLeft)
        assertEquals(409, code { yellow.restartYellow().blockingFirst() })
    }

    @Test
    fun callRequestIsQueuedListedAndClosed() {
        val queue = gateway.callRequestSource
        val mine = """[{"user_id":2},{"status":["new","in_progress"]}]"""
        val created = queue.loadRequests(1, 2, 7).blockingFirst()
        val listed = queue.listRequests(mine).blockingFirst()
        assertEquals(listOf(created.id), listed.map { it.id })
        assertTrue(queue.isRequestClosed(listed[0].id).blockingFirst())
        assertEquals(listOf(-1), queue.listRequests(mine).blockingFirst().map { it.id }) // no list: the app's placeholder
        assertEquals(409, code { queue.isRequestClosed(listed[0].id).blockingFirst() })
    }

    @Test
    fun fileIsStoredUnderItsHash() {
        val files = gateway.fileTransferClient
        val bytes = "shift report".toByteArray()
        fun part() = MultipartBody.Part.createFormData("uploadfile", "report.txt", bytes.toRequestBody("text/plain".toMediaType()))
        val sha1 = MessageDigest.getInstance("SHA-1").digest(bytes).joinToString("") { "%02x".format(it) }
        assertEquals(sha1, files.uploadFile(part(), sha1).timeout(10, TimeUnit.SECONDS).blockingFirst().fileInfo.id)
        assertEquals(400, code { files.uploadFile(part(), "0".repeat(40)).blockingFirst() })
    }

    @Test
    fun guardTourRunsPointByPointWithItsTaskReports() {
        val tours = gateway.welsaFenRepository
        val tour = tours.getPelleTia().blockingFirst().pelleTia.single()
        assertEquals(WelsaFen.WelsaFenStatus.STOP, tour.status)
        assertTrue(tours.startWelsaFen(PelleTiaStartRequest(tour.id)).blockingFirst().success)
        assertTrue(tours.getTimeLeft(tour.id).blockingFirst().timeLeft in 290..300) // the first point's delay
        val task = tours.getTodoTasks(tour.id).blockingFirst().first()
        assertEquals("locked", tours.updateTodoTask(tour.id, task.copy(comment = "locked")).blockingFirst().comment)
        assertEquals(listOf(true, false, false), tours.getTodoTasks(tour.id).blockingFirst().map { it.checked })
        assertTrue(tours.sendQrCode("GATE-NORTH").blockingFirst().success)
        assertEquals(listOf(PlacementPoint.PointStatus.VISITED, PlacementPoint.PointStatus.UNVISITED), tours.getWelsaFen(tour.id).blockingFirst().geoPoints!!.map { it.status })
        assertEquals(409, code { tours.sendNfcScan("GATE-NORTH").blockingFirst() })
        assertTrue(tours.updateTaskStatus(tour.id, 2, "skipped").blockingFirst().success) // the last point ends the tour
        assertEquals(WelsaFen.WelsaFenStatus.STOP, tours.getWelsaFen(tour.id).blockingFirst().status)
        assertEquals(409, code { tours.updateTodoTask(tour.id, task.copy(comment = "late")).blockingFirst() })
    }

    @Test
    fun teamsAreListed() {
        assertEquals(listOf("Field team", "Night shift"), gateway.teamListApi.loadTeams().blockingFirst().map { it?.name })
    }
}
