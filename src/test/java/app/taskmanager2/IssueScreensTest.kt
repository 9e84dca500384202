package app.taskmanager2

import android.os.Bundle
import android.os.Looper
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatSpinner
import app.chips.OrderDetailsView
import app.chips.TaskListFragment
import app.config.PreferenceStore
import app.connection2.AppProvider
import app.connection2.MessageSink
import app.connection2.MessageType
import app.contacts.ContactStore
import app.model.User2
import app.contacts.UserManagerImpl
import app.features2.FeatureManager
import app.feature.Callback
import app.feature.MenuEntry
import app.feature.ServiceCallbacks
import app.issuedetails.IssueDetailsFragment
import app.issuedetails.IssueDetailsSpinnerAdapter
import app.issuedetails.ItemListProvider
import app.issuedetails.LabeledSpinnerModel
import app.ptt5.TextSource
import app.taskmanager.dialogs.CreateIssueDialog
import app.taskmanager.dialogs.OrderStatusDialog
import com.norvivex.flex.NorvivexProto
import com.norvivex.flex.app.main.FlexApplication
import com.norvivex.flex.ctech.R
import com.norvivex.flex.start.StartApp
import dispatchserver.GatewaySession
import io.reactivex.Observable
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The task manager's issue screens over the stand-in's tracker: the feature is granted as the server and the
 * user flags grant it, and its issue list takes the gateway the signed build's connection would hand over.
 */
@RunWith(StartApp.HostRunner::class)
@Config(application = FlexApplication::class)
class IssueScreensTest {
    private lateinit var session: GatewaySession
    private lateinit var issues: NewTaskManagerAdapter

    @Before
    fun start() {
        session = GatewaySession()
        val manager = AppProvider.getComponent(FeatureManager::class.java)!!
        User2().also { (AppProvider.getComponent(ContactStore::class.java) as UserManagerImpl).currentUser = it }.setStringConfig("allow_cad", "1")
        val record = NorvivexProto.ServerRecord.newBuilder().setId(1)
            .addConfig(NorvivexProto.KeyValue.newBuilder().setKey("allow_cad").setValue("1")).build()
        (AppProvider.app!!.get(PreferenceStore::class.java) as MessageSink).onMessage(MessageType.ServerRecord, record)
        manager.applyConditions()
        issues = manager.getFeature(TaskManagerAdapter::class.java)!!.taskService as NewTaskManagerAdapter
        issues.downloadProject(Observable.just(session.gateway))
        until { issues.orders.isNotEmpty() }
    }

    @After
    fun stop() {
        session.close()
        stopKoin()
    }

    private fun until(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10000
        while (!condition()) {
            assertTrue("timed out", System.currentTimeMillis() < end)
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    @Test
    fun createDialogsTypedNameBecomesATaskOfTheTrackersProject() {
        val host = Robolectric.buildActivity(Host::class.java).setup().get()
        val dialog = CreateIssueDialog()
        dialog.show(host.supportFragmentManager, "new")
        shadowOf(Looper.getMainLooper()).idle()
        dialog.yesButton!!.performClick() // no name: the dialog stays and asks for one
        assertEquals(host.getString(R.string.empty_newtask_name), dialog.noteText!!.hint.toString())
        dialog.noteText!!.setText(" Fence ")
        dialog.yesButton!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(dialog.isAdded)

        until { issues.orders.values.any { it.subject == "Fence" } }
        val created = issues.orders.values.single { it.subject == "Fence" }
        assertEquals("Fence", session.gateway.taskManagerRepository.getIssue(created.id).blockingFirst().issue.subject)
    }

    @Test
    fun detailsShowTheTrackersValuesAndSaveSendsTheChosenStatusAndPercent() {
        val host = Robolectric.buildActivity(Host::class.java).setup().get()
        val details = IssueDetailsFragment().apply { arguments = Bundle().apply { putInt("id_issue", 1) } }
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, details).commitNow()
        shadowOf(Looper.getMainLooper()).idle()
        fun spinner(label: Int) = details.fieldViews[host.getString(label)] as AppCompatSpinner
        fun choose(label: Int, value: String) = spinner(label).run {
            setSelection((adapter as IssueDetailsSpinnerAdapter).items.indexOfFirst { it.label == value } + 1) // row 0 is the hint
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertEquals(listOf("New", "Normal", "0"), listOf(R.string.status, R.string.priority, R.string.process_percent)
            .map { (spinner(it).selectedItem as LabeledSpinnerModel).label })
        assertEquals("Depot road 4", (details.fieldViews["Address"] as EditText).text.toString())
        choose(R.string.status, "Progress")
        choose(R.string.process_percent, "50")

        ItemListProvider(details).getItems(null).single().performAction(host) // the action bar's "save"
        val tracker = session.gateway.taskManagerRepository
        until { tracker.getIssue(1).blockingFirst().issue.status?.id == 2 }
        assertEquals(50, tracker.getIssue(1).blockingFirst().issue.done_ratio)
    }

    @Test
    fun taskDetailsShowTheTrackersAssigneeStartDayAndPastDueDayAndTheTaskIsOverdue() {
        (AppProvider.getComponent(ContactStore::class.java) as UserManagerImpl).currentUser = User2().apply { id = 2; setName("anna") }
        val host = Robolectric.buildActivity(Host::class.java).setup().get()
        val task = issues.orders.getValue(1)
        val panel = LayoutInflater.from(host).inflate(R.layout.order_details, null)
        OrderDetailsView(host, panel, TaskListFragment.TodoSaveListener(), task)
        val rows = panel.findViewById<ViewGroup>(R.id.customParams).let { list -> (0 until list.childCount).map { list.getChildAt(it) } }
            .associate { it.findViewById<TextView>(R.id.customFieldTitle).text.toString() to it.findViewById<TextView>(R.id.customFieldValue).text.toString() }
        assertEquals(listOf("anna", "26.02.2024 - 00:00:00", "01.03.2024 - 00:00:00"),
            listOf(R.string.assignee, R.string.start_date, R.string.due_date).map { rows[host.getString(it)] })
        assertTrue(task.isOverdue)
    }

    @Test
    fun statusDialogListsTheTrackersStatusesAndTheTappedOneGoesToTheTask() {
        val host = Robolectric.buildActivity(Host::class.java).setup().get()
        val dialog = OrderStatusDialog().apply { orderId = 1 }
        dialog.show(host.supportFragmentManager, "status")
        shadowOf(Looper.getMainLooper()).idle()
        val list = dialog.binding!!.statusList
        val names = (0 until list.adapter.count).map { (list.adapter.getItem(it) as Pair<*, *>).second }
        assertEquals(listOf("New", "Progress", "Resolved", "Feedback", "Closed", "Rejected"), names)
        list.performItemClick(list.adapter.getView(2, null, list), 2, 2L)
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(dialog.isAdded)
        until { session.gateway.taskManagerRepository.getIssue(1).blockingFirst().issue.status?.id == 3 }
    }

    class Host : AppCompatActivity(), ServiceCallbacks {
        override fun onCreate(savedInstanceState: Bundle?) {
            setTheme(R.style.AppTheme)
            super.onCreate(savedInstanceState)
        }
        override fun onEvent(event: MenuEntry) {}
        override fun onUpdate(listener: Callback?) {}
        override fun isReady() = false
        override fun onStateChanged(state: TextSource) {}
    }
}
