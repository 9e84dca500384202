package app.taskmanager2

import android.app.Application
import app.data.IssueMapper
import com.google.gson.Gson
import com.norvivex.connectiongateway.retrofit.taskmanager.dto.IssueResponse
import com.norvivex.connectiongateway.retrofit.taskmanager.dto.Project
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
}
