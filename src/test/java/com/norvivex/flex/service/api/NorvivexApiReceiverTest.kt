package com.norvivex.flex.service.api

import android.content.Intent
import android.os.Looper
import app.contacts.ContactStore
import com.norvivex.flex.app.main.FlexApplication
import com.norvivex.flex.start.HubLink
import com.norvivex.flex.start.StartApp
import connection2.ConnectionInfo
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The third-party intent API as the manifest delivers it: a contact list request is answered by broadcast, user by user, then with the request's id. */
@RunWith(StartApp.HostRunner::class)
@Config(application = FlexApplication::class)
class NorvivexApiReceiverTest {
    @After
    fun stop() = stopKoin()

    private fun linkIn(state: ConnectionInfo.ConnectionState) = HubLink { if (it == "getConnectionState") ConnectionInfo(state) else null }

    private fun answers(): List<Intent> {
        val app = RuntimeEnvironment.getApplication()
        app.sendBroadcast(Intent("com.norvivex.api.listcontacts").setPackage(app.packageName).putExtra("msgid", 7))
        shadowOf(Looper.getMainLooper()).idle()
        return shadowOf(app).broadcastIntents.filter { it.action == "com.norvivex.api.listcontacts.res" }
    }

    @Test
    fun contactListIsAnsweredUserByUserThenWithTheRequestsId() {
        val link = linkIn(ConnectionInfo.ConnectionState.Synchronised)
        link.addContact("ben", 3)

        val answers = answers()
        // One answer per user (the receiver reuses one Intent, so only their count is seen here), then the closing one.
        assertTrue(answers.size >= link.hub.get(ContactStore::class.java).getAll().size + 1)
        assertEquals(7, answers.last().getIntExtra("msgid", 0))
    }

    @Test
    fun withoutASynchronisedLinkOnlyTheRequestsIdComesBack() {
        linkIn(ConnectionInfo.ConnectionState.Dissconnected)
        val answers = answers()
        assertEquals(listOf(7), answers.map { it.getIntExtra("msgid", 0) })
        assertEquals(null, answers.single().getStringExtra("name"))
    }
}
