package com.norvivex.flex.start

import android.os.Looper
import app.connection2.AppProvider
import app.connection2.MessageType
import app.connection2.ServiceHub
import app.contacts.ContactStore
import app.contacts.UserManagerImpl
import app.feature.MenuHost
import app.features2.FeatureManager
import app.model.User2
import com.google.protobuf.MessageLite
import com.norvivex.flex.service.NorvivexService
import com.norvivex.flex.service.managers.dialog_manager.view.FlexDialogActivity
import connection2.ConnectionApi
import connection2.ReconnectLoop
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.lang.reflect.Proxy
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The started app's service hub with its server link swapped for a recorder: [sent] holds each message the app
 * sends, [answer] gives the link's other calls by name (else false or null). StartApp.HostRunner drops the hub after the test.
 */
class HubLink(private val answer: (String) -> Any? = { null }) {
    val hub = AppProvider.container!!
    val sent = CopyOnWriteArrayList<Pair<MessageType, MessageLite>>()

    init {
        (hub.get(connection2.ConnectionManager::class.java) as ReconnectLoop).connectionManager =
            Proxy.newProxyInstance(ConnectionApi::class.java.classLoader, arrayOf(ConnectionApi::class.java)) { _, m, args ->
                if (m.name.startsWith("sendMessage")) sent += args[0] as MessageType to (args[1] as MessageLite.Builder).build()
                answer(m.name) ?: if (m.returnType == java.lang.Boolean.TYPE) false else null
            } as ConnectionApi
    }

    @Suppress("UNCHECKED_CAST")
    fun <T : MessageLite> sent(type: MessageType): List<T> = sent.filter { it.first == type }.map { it.second as T }

    /** Puts a user with [id] (his session too) into the hub's contacts. */
    fun addContact(name: String, id: Int): User2 {
        val contacts = hub.get(ContactStore::class.java)
        return contacts.findContact(id, name).apply { uid = id; this.id = id }.also { contacts.addContact(it) }
    }

    companion object {
        /** Runs the main looper until [value] gives non-null (the hub's machines run on their own threads). */
        fun <T : Any> await(value: () -> T?): T = await(300, value)

        /** As [await], for [tries] turns of 50 ms. */
        fun <T : Any> await(tries: Int, value: () -> T?): T {
            repeat(tries) {
                shadowOf(Looper.getMainLooper()).idle()
                value()?.let { return it }
                Thread.sleep(50)
            }
            throw AssertionError("timed out")
        }

        /** Starts the session service with [user] signed in and [feature] enabled, as a feature's screens find the app. */
        fun signIn(user: User2, feature: Class<out MenuHost>): ServiceHub {
            Robolectric.buildService(NorvivexService::class.java).create()
            val hub = AppProvider.app!!
            (hub.get(ContactStore::class.java) as UserManagerImpl).currentUser = user
            hub.get(FeatureManager::class.java).enableFeature(feature)
            shadowOf(Looper.getMainLooper()).idle()
            return hub
        }

        /** The dialog activity the app started last (its dialogs open there), created and shown. */
        fun startedDialog(): FlexDialogActivity {
            val started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
            assertEquals(FlexDialogActivity::class.java.name, started.component!!.className)
            val activity = Robolectric.buildActivity(FlexDialogActivity::class.java, started).setup().get()
            shadowOf(Looper.getMainLooper()).idle()
            return activity
        }
    }
}
