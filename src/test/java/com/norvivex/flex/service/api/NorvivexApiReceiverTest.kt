package com.norvivex.flex.service.api

import android.content.Intent
import android.os.Looper
import app.connection2.AppProvider
import app.contacts.ContactStore
import com.norvivex.flex.app.main.FlexApplication
import com.norvivex.flex.start.StartApp
import connection2.ConnectionApi
import connection2.ConnectionInfo
import connection2.ReconnectLoop
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.lang.reflect.Proxy

/** The third-party intent API (job 22) as the manifest delivers it: a contact list request is answered by broadcast, user by user, then with the request's id. */
@RunWith(StartApp.HostRunner::class)
@Config(application = FlexApplication::class)
class NorvivexApiReceiverTest {
    private val link by lazy { AppProvider.container!!.get(connection2.ConnectionManager::class.java) as ReconnectLoop }
    private val server by lazy { link.connectionManager }

    @After
    fun stop() {
        link.connectionManager = server // the hub outlives the test
        stopKoin()
    }

    private fun linkIn(state: ConnectionInfo.ConnectionState) {
        server
        link.connectionManager = Proxy.newProxyInstance(ConnectionApi::class.java.classLoader, arrayOf(ConnectionApi::class.java)) { _, m, _ ->
            when {
                m.name == "getConnectionState" -> ConnectionInfo(state)
                m.returnType == java.lang.Boolean.TYPE -> false
                else -> null
            }
        } as ConnectionApi
    }

    private fun answers(): List<Intent> {
        val app = RuntimeEnvironment.getApplication()
        app.sendBroadcast(Intent("com.norvivex.api.listcontacts").setPackage(app.packageName).putExtra("msgid", 7))
        shadowOf(Looper.getMainLooper()).idle()
        return shadowOf(app).broadcastIntents.filter { it.action == "com.norvivex.api.listcontacts.res" }
    }

    @Test
    fun contactListIsAnsweredUserByUserThenWithTheRequestsId() {
        linkIn(ConnectionInfo.ConnectionState.Synchronised)
        val contacts = AppProvider.container!!.get(ContactStore::class.java)
        contacts.addContact(contacts.findContact(12, "ben").apply { uid = 3; id = 3 })

        val answers = answers()
        // One answer per user (the receiver reuses one Intent, so only their count is seen here), then the closing one.
        assertTrue(answers.size >= contacts.getAll().size + 1)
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
