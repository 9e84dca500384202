package app.taskmanager2

import android.os.Looper
import android.view.MotionEvent
import app.contacts.ContactStore
import app.contacts.UserManagerImpl
import app.features2.FeatureManager
import app.model.User2
import app.preferences.PreferencesProvider
import app.ptt5.HistoryDelegate
import com.norvivex.flex.app.main.FlexApplication
import com.norvivex.flex.features.signature.CaptureSignature
import com.norvivex.flex.start.HubLink
import com.norvivex.flex.start.StartApp
import dispatchserver.GatewaySession
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The task's "Signature" action opens the capture screen; the signed and named image is attached to the task on the tracker. */
@RunWith(StartApp.HostRunner::class)
@Config(application = FlexApplication::class)
class SignatureAttachTest {
    @get:Rule
    val session = GatewaySession()

    @Test
    fun theSavedSignatureBecomesTheTasksAttachment() {
        val hub = session.joinApp()
        (hub.get(ContactStore::class.java) as UserManagerImpl).currentUser = User2().apply { id = 2; username = "anna1" }
        hub.get(FeatureManager::class.java).enableFeature(TaskManagerAdapter::class.java)
        val issues = hub.get(FeatureManager::class.java).getFeature(TaskManagerAdapter::class.java)!!.taskService as NewTaskManagerAdapter
        val app = RuntimeEnvironment.getApplication()
        HistoryDelegate(HubLink.await { issues.orders[1] }).perform(app)

        val screen = Robolectric.buildActivity(CaptureSignature::class.java, shadowOf(app).nextStartedActivity).setup().get()
        val canvas = screen.signatureView!!
        listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE).forEach { canvas.dispatchTouchEvent(MotionEvent.obtain(0, 0, it, 20f + it, 30f, 0)) }
        screen.nameInput!!.setText("Ann Lee")
        HubLink.await { PreferencesProvider.get(app).getString("srv_uri", null) } // the tracker's upload address, kept once the app's gateway is
        screen.saveButton!!.performClick()
        assertTrue(screen.isFinishing)

        val tracker = session.gateway.taskManagerRepository
        val attached = HubLink.await { tracker.getIssue(1).blockingFirst().issue.attachments?.singleOrNull() }
        assertEquals(screen.signatureFile!!.name, attached.filename)
    }
}
