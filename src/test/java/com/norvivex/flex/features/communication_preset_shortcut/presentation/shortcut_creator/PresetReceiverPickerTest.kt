package com.norvivex.flex.features.communication_preset_shortcut.presentation.shortcut_creator

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.widget.ListView
import androidx.appcompat.widget.Toolbar
import app.communication.preset.CommunicationType
import app.communication.preset.NotificationScheduler
import app.communication.preset.ShortcutRepository
import app.connection2.AppProvider
import app.contacts.ContactStore
import com.norvivex.flex.app.main.FlexApplication
import com.norvivex.flex.ctech.R
import com.norvivex.flex.start.HubLink
import com.norvivex.flex.start.StartApp
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import store.StoreDatabaseHelper

/** An individual-call preset's target picker lists the contacts that may be called; the picked one is stored as the preset's target at its slot. */
@RunWith(StartApp.HostRunner::class)
@Config(application = FlexApplication::class)
class PresetReceiverPickerTest {
    @After
    fun stop() = stopKoin()

    @Test
    fun anIndividualCallPresetIsStoredForThePickedContact() {
        val contacts = AppProvider.getComponent(ContactStore::class.java)!!
        AppProvider.app!!.getUserManager().database = StoreDatabaseHelper(RuntimeEnvironment.getApplication()).writableDatabase // as sign-in opens it
        contacts.addContact(contacts.findContact(3, "ben").apply { uid = 3; id = 3; setStringConfig("allow_individual_call", "1") })
        contacts.addContact(contacts.findContact(4, "cy").apply { uid = 4; id = 4 }) // may not be called
        val editor = Robolectric.buildActivity(Activity::class.java).setup().get() // the preset editor opens the picker
        GlobalContext.get().get<NotificationScheduler>().showNotification(editor, CommunicationType.Individual, 2)
        val screen = Robolectric.buildActivity(SelectReceiversActivity::class.java, shadowOf(editor).nextStartedActivity).setup().get()

        val list = HubLink.await { screen.findViewById<ListView>(R.id.listViewItems).takeIf { (it.adapter?.count ?: 0) > 0 } }
        assertEquals(listOf("ben"), (0 until list.adapter.count).map { list.adapter.getItem(it).toString() })
        list.setItemChecked(0, true)
        screen.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.actionCommunicationPresetConfirm, 0)
        val title = HubLink.await { ShadowDialog.getLatestDialog() as? AlertDialog }
        title.getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        val preset = GlobalContext.get().get<ShortcutRepository>().all.single()
        assertEquals(listOf(CommunicationType.Individual, 2, listOf(3)), listOf(preset.type, preset.position, preset.userIds))
    }
}
