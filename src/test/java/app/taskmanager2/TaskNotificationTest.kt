package app.taskmanager2

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import app.contacts.ContactStore
import app.contacts.UserManagerImpl
import app.features2.FeatureManager
import app.model.User2
import com.norvivex.connectiongateway.retrofit.taskmanager.dto.SimpleIssueBody
import com.norvivex.flex.app.main.FlexApplication
import com.norvivex.flex.start.HubLink
import com.norvivex.flex.start.StartApp
import dispatchserver.GatewaySession
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * A change of anna1's task on the tracker comes as the gateway's issue_update; the app reads it again, keeps it in her list
 * (still assigned to her) and notifies the update with the fields it changed, or without them when the event names none.
 */
@RunWith(StartApp.HostRunner::class)
@Config(application = FlexApplication::class)
class TaskNotificationTest {
    @get:Rule
    val session = GatewaySession()

    @Test
    fun aTrackerChangeOfTheUsersTaskIsNotifiedAndItsTapOpensTheTask() {
        val hub = session.joinApp()
        (hub.get(ContactStore::class.java) as UserManagerImpl).currentUser = User2().apply { id = 2; username = "anna1" }
        val features = hub.get(FeatureManager::class.java)
        features.enableFeature(TaskManagerAdapter::class.java)
        val issues = features.getFeature(TaskManagerAdapter::class.java)!!.taskService as NewTaskManagerAdapter
        HubLink.await { issues.orders[1] }

        val manager = RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val shown = HubLink.await { // changed until the feature's events joined the stream's filter (sent every 5 s)
            session.gateway.taskManagerRepository.updateIssue(1, SimpleIssueBody(SimpleIssueBody.SimpleIssue(status_id = 2, notes = "Valve replaced")))!!.blockingFirst()
            shadowOf(manager).allNotifications.firstOrNull()
        }
        assertEquals("Check the pump at the depot", shown.extras.getString(Notification.EXTRA_TEXT))
        assertEquals(1, shadowOf(shown.contentIntent).savedIntent.getIntExtra("id_changed_task", 0))
        val updated = RuntimeEnvironment.getApplication().getString(com.norvivex.flex.ctech.R.string.task_manager_task_updated)
        assertEquals(updated, shown.extras.getString(Notification.EXTRA_TITLE))
        assertEquals(true, shown.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString().contains("notes:  -> Valve replaced"))
        assertEquals(2, issues.orders[1]?.statusId) // still hers, in her list

        // an issue_update that names no fields is an update of the task too (sent again until its notice stands)
        val plain = HubLink.await {
            session.server.gateway.publish("issue_update", "[1]", null)
            shadowOf(manager).allNotifications.firstOrNull { it.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).isNullOrEmpty() }
        }
        assertEquals(updated, plain.extras.getString(Notification.EXTRA_TITLE))
    }
}
