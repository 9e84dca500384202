package com.norvivex.flex.features.emc.view.dialogs

import android.view.View
import androidx.appcompat.widget.Toolbar
import app.chips.TaskListFragment
import app.config.PreferenceStore
import app.connection2.AppProvider
import app.connection2.MessageSink
import app.connection2.MessageType
import app.contacts.ContactStore
import app.contacts.UserManagerImpl
import app.features2.FeatureManager
import app.model.User2
import app.taskmanager2.NewTaskManagerAdapter
import app.taskmanager2.TaskManagerAdapter
import com.norvivex.connectiongateway.retrofit.taskmanager.dto.SimpleIssueBody
import com.norvivex.flex.NorvivexProto
import com.norvivex.flex.app.main.FlexApplication
import com.norvivex.flex.app.main.view.MainDrawerActivity
import com.norvivex.flex.ctech.R
import com.norvivex.flex.start.HubLink
import com.norvivex.flex.start.StartApp
import dispatchserver.GatewaySession
import io.reactivex.Observable
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.annotation.Config

/**
 * The task list's "set filters" opens the status filter with the tracker's statuses (the stand-in's);
 * a status unchecked and applied leaves the list with the other statuses' tasks.
 */
@RunWith(StartApp.HostRunner::class)
@Config(application = FlexApplication::class)
class StatusTaskFilterTest {
    @get:Rule
    val session = GatewaySession()

    @Test
    fun uncheckedStatusIsFilteredOutOfTheTaskList() {
        val manager = AppProvider.getComponent(FeatureManager::class.java)!!
        (AppProvider.getComponent(ContactStore::class.java) as UserManagerImpl).currentUser =
            User2().apply { id = 2; username = "anna1"; setStringConfig("allow_cad", "1") }
        val record = NorvivexProto.ServerRecord.newBuilder().setId(1)
            .addConfig(NorvivexProto.KeyValue.newBuilder().setKey("allow_cad").setValue("1")).build()
        (AppProvider.app!!.get(PreferenceStore::class.java) as MessageSink).onMessage(MessageType.ServerRecord, record)
        manager.applyConditions()
        // the list holds the open tasks: the gate lock's task is reopened in progress beside the pump's new one
        session.gateway.taskManagerRepository.updateIssue(2, SimpleIssueBody(SimpleIssueBody.SimpleIssue(status_id = 2)))!!.blockingFirst()
        val tasks = manager.getFeature(TaskManagerAdapter::class.java)!!
        (tasks.taskService as NewTaskManagerAdapter).downloadProject(Observable.just(session.gateway))
        HubLink.await { (tasks.taskService as NewTaskManagerAdapter).orders.takeIf { it.size == 2 } }
        val screen = Robolectric.buildActivity(MainDrawerActivity::class.java).setup()
        screen.get().selectItem(tasks.getMenuEntry()!!, false)
        val list = HubLink.await {
            (screen.get().supportFragmentManager.findFragmentById(R.id.frmContent) as? TaskListFragment)?.takeIf { it.mIssueAdapter.itemCount == 2 } }

        screen.get().findViewById<Toolbar>(R.id.idToolbar).menu.performIdentifierAction(R.id.set_filters, 0)
        val dialog = HubLink.await { list.parentFragmentManager.findFragmentByTag(StatusTaskFilterDialog::class.java.name) as? StatusTaskFilterDialog }
        val rows = dialog.binding!!.recyclerView
        // the host's dialog window lays the list out before its rows (0 high); one layout pass as a device's window gives it
        rows.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        rows.layout(0, 0, 320, rows.measuredHeight)
        assertEquals(listOf("New", "Progress", "Resolved", "Feedback", "Closed", "Rejected"), (rows.adapter as StatusTaskFilterDialog.FilterAdapter).items)
        rows.findViewHolderForAdapterPosition(1)!!.itemView.performClick() // "Progress": the gate lock's task
        dialog.binding!!.applyButton.performClick()
        HubLink.await { list.mIssueAdapter.takeIf { it.itemCount == 1 } }
        assertEquals("Check the pump at the depot", list.mIssueAdapter.mFilteredIssues.single().issue!!.subject)
        screen.pause().stop().destroy()
    }
}
