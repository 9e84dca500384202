package app.taskmanager2

import android.app.Application
import app.connection.ConnectionGatewayManager
import app.data.IssueMapper
import app.taskmanager.TaskManagerRepository
import com.google.gson.Gson
import com.norvivex.connectiongateway.retrofit.taskmanager.dto.CustomField
import com.norvivex.connectiongateway.retrofit.taskmanager.dto.IdName
import com.norvivex.connectiongateway.retrofit.taskmanager.dto.IssuePrioritiesResponse
import com.norvivex.connectiongateway.retrofit.taskmanager.dto.IssueResponse
import com.norvivex.connectiongateway.retrofit.taskmanager.dto.IssueStatusesResponse
import com.norvivex.connectiongateway.retrofit.taskmanager.dto.IssueTrackersResponse
import com.norvivex.connectiongateway.retrofit.taskmanager.dto.IssuesResponse
import com.norvivex.connectiongateway.retrofit.taskmanager.dto.ProjectsResponse
import com.norvivex.connectiongateway.retrofit.taskmanager.dto.Project
import com.norvivex.connectiongateway.retrofit.taskmanager.dto.SimpleIssueBody.SimpleIssue
import com.norvivex.connectiongateway.retrofit.taskmanager.dto.SimpleIssueBody
import io.reactivex.Observable
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NewTaskManagerAdapterTest {

    private val json = """{"issue":{"id":7,"parent":{"id":3},"status":{"id":2,"name":"Progress"},
        "priority":{"id":4,"name":"High"},"subject":"Pump","children":[{"id":9}],
        "custom_fields":[{"id":1,"name":"Km","value":"12"}]}}"""

    @Test
    fun trackerIssueJoinsTheListThroughItsParent() {
        val issue = IssueMapper.toIssue(Gson().fromJson(json, IssueResponse::class.java).issue)
        assertEquals(listOf(7, 3, 2, "High", "Pump", listOf(9), "12"),
            listOf(issue.id, issue.parentId, issue.statusId, issue.priority, issue.subject, issue.childrenId, issue.customFields[0].getValue()))
        val manager = NewTaskManagerAdapter(null, RuntimeEnvironment.getApplication()) { null }
        assertFalse(manager.isVisible(issue))
        manager.orders[3] = IssueMapper.toIssue(Gson().fromJson("""{"issue":{"id":3}}""", IssueResponse::class.java).issue)
        assertTrue(manager.isVisible(issue))
    }

    @Test
    fun statusNamesAndFiltersFollowTheTrackerAndProject() {
        assertEquals("Progress", NewTaskManagerAdapter.getStatusName(2))
        assertEquals("", NewTaskManagerAdapter.getStatusName(99))
        assertNull(NewTaskManagerAdapter.statusHelper.getStatusName(99))
        val manager = NewTaskManagerAdapter(null, RuntimeEnvironment.getApplication()) { null }
        assertFalse(NewTaskManagerAdapter.buildFilters(manager).containsKey("project_id"))
        manager.project = Project(5, "Ops")
        assertEquals("5", NewTaskManagerAdapter.buildFilters(manager)["project_id"])
    }

    @Test
    fun statusChangesNotesAndClosesGoToTheTrackerThroughTheTaskService() {
        val sent = ArrayList<Pair<Int, SimpleIssue>>()
        val repo = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(TaskManagerRepository::class.java)) { _, method, args ->
            if (method.name == "updateIssue") sent += (args[0] as Int) to (args[1] as SimpleIssueBody).issue
            Observable.empty<Any>()
        } as TaskManagerRepository
        val manager = NewTaskManagerAdapter(null, RuntimeEnvironment.getApplication()) { null }
        manager.repository = repo
        NewTaskManagerAdapter.priorities.apply { clear(); add(IdName(4, "High")) }
        val service: MessageStore = manager
        service.changeStatus(7, 3, "52.5,13.4")
        manager.orders[7] = IssueMapper.toIssue(Gson().fromJson(json, IssueResponse::class.java).issue)
        service.findIssue(7)!!.notes = "Ann: done"
        service.updateIssue(7)
        service.updateIssue(7)
        service.closeTask(8)
        // the order as it stands (status, percent, priority by name, custom fields) goes with each save
        val order = SimpleIssue(status_id = 2, done_ratio = 0, priority_id = 4, custom_fields = listOf(CustomField(_id = 1, _value = "12")))
        assertEquals(listOf(7 to SimpleIssue(status_id = 3, notes = "52.5,13.4"), 7 to order.copy(notes = "Ann: done"), 7 to order,
            8 to SimpleIssue(status_id = 5)), sent)
    }

    @Test
    fun theTrackerComesFromTheGatewayThenItsProjectItsMetadataAndTheList() {
        val queries = ArrayList<Map<*, *>>()
        val repo = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(TaskManagerRepository::class.java)) { _, method, args ->
            when (method.name) {
                "getProjects" -> Observable.just(ProjectsResponse(listOf(Project(5, "Ops"), Project(6, "Other"))))
                "getIssueStatuses" -> Observable.just(IssueStatusesResponse(emptyList()))
                "getIssuePriorities" -> Observable.just(IssuePrioritiesResponse(listOf(IdName(4, "High"))))
                "getTrackers" -> Observable.just(IssueTrackersResponse(emptyList()))
                "getIssues" -> {
                    queries += args[0] as Map<*, *>
                    Observable.just(Gson().fromJson("""{"issues":[{"id":7,"assigned_to":{"id":1,"name":"me"}}]}""", IssuesResponse::class.java))
                }
                else -> Observable.empty<Any>()
            }
        } as TaskManagerRepository
        val gateway = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(ConnectionGatewayManager::class.java)) { _, _, _ -> repo } as ConnectionGatewayManager
        val manager = NewTaskManagerAdapter(null, RuntimeEnvironment.getApplication()) { null }
        manager.downloadProject(Observable.just(gateway))
        val until = System.currentTimeMillis() + 5000
        while (manager.orders.isEmpty() && System.currentTimeMillis() < until) Thread.sleep(20)
        assertEquals(setOf(7), manager.orders.keys)
        assertEquals("5", queries.single()["project_id"])
        assertEquals(listOf("High"), NewTaskManagerAdapter.priorities.map { it.name })
    }
}
