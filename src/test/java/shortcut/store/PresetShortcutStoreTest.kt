package shortcut.store

import android.database.sqlite.SQLiteDatabase
import app.communication.preset.CommunicationType
import app.contacts.ContactStore
import app.model.User2
import app.settings.AppPreferences
import app.sync.UserSettingsLookup
import com.norvivex.flex.service.managers.store.model.CommunicationPresetShortcut
import orm.DatabaseFactory
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import store.SQLiteDatabaseProvider
import java.lang.reflect.Proxy

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class PresetShortcutStoreTest {
    private inline fun <reified T> answering(crossinline answer: (String) -> Any?): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, m, _ -> answer(m.name) } as T

    private var owner = "a"
    private val provider = SQLiteDatabaseProvider()
    private val store = PresetShortcutStore(provider, UserSettingsLookup(
        answering<ContactStore> { if (it == "getSelected") User2() else null },
        answering<AppPreferences> { if (it == "getUserSetting") owner else null }))

    init {
        DatabaseFactory.instance.register(CommunicationPresetShortcut::class.java)
        provider.database = SQLiteDatabase.create(null)
        provider.openSession()!!.create()
    }

    @Test
    fun presetRowsBelongToTheCurrentUserAndDeleteRemovesOne() {
        store.addOrUpdate(CommunicationPresetShortcut("a", 1, false, "", CommunicationType.Fdx, listOf(5), listOf(2)))
        owner = "b"
        store.addOrUpdate(CommunicationPresetShortcut("b", 2, true, "Team", CommunicationType.Ptv, emptyList(), listOf(3)))

        val mine = store.getAll().single()
        assertEquals(listOf(3), mine.channelIds)
        assertEquals(1, store.updatePosition(mine._id!!, 4))
        assertEquals(4, store.getById(mine._id!!)!!.position)
        assertTrue(store.delete(mine._id!!))
        assertFalse(store.delete(mine._id!!))
        assertTrue(store.getAll().isEmpty())
        owner = "a"
        assertEquals(listOf(5), store.getAll().single().userIds)
    }
}
