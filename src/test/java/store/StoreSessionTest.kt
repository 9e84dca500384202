package store

import android.database.sqlite.SQLiteDatabase
import com.norvivex.flex.service.managers.store.model.ShortcutSelector
import com.norvivex.flex.service.managers.store.model.UserBookEntry
import migration.TableMigrator
import orm.DatabaseFactory
import orm.DatabaseHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class StoreSessionTest {
    private val db = SQLiteDatabase.create(null)
    private val provider = SQLiteDatabaseProvider()

    init {
        DatabaseFactory.instance.register(ShortcutSelector::class.java)
        DatabaseFactory.instance.register(UserBookEntry::class.java)
    }

    @Test
    fun noSessionWithoutAnOpenDatabase() {
        assertNull(provider.openSession())
        provider.database = db
        db.close()
        assertNull(provider.openSession())
    }

    @Test
    fun rowsAreStoredQueriedWithArgumentsAndDeletedPerOwner() {
        provider.database = db
        provider.openSession()!!.create()
        val session = provider.openSession()!!
        session.save(ShortcutSelector(titleRes = 7, shortlisted = true, position = 2, ownerUserUuid = "a"))
        session.save(ShortcutSelector(titleRes = 7, position = 5, ownerUserUuid = "b"))

        val query = DatabaseHelper.QueryBuilder(ShortcutSelector::class.java, session)
        query.where = "titleRes=? AND ownerUserUuid=?"
        query.args = arrayOf("7", "a' OR '1'='1")
        assertTrue(query.query().isEmpty())
        query.args = arrayOf("7", "a")
        val found = query.query().single()
        assertEquals(2, found.position)

        found.position = 9
        assertEquals(1, session.update(ShortcutSelector::class.java, found))
        assertEquals(9, session.getById(ShortcutSelector::class.java, found._id!!)!!.position)
        assertEquals(1, session.delete(ShortcutSelector::class.java, "ownerUserUuid = ?", "b"))
        assertFalse(session.selectFrom(ShortcutSelector::class.java).where("ownerUserUuid = ?", "b").build().any())
    }

    @Test
    fun migrationAddsTheColumnsAnOlderTableLacks() {
        db.execSQL("create table 'UserBookEntry' (_id integer primary key autoincrement, 'ownerId' INTEGER)")
        db.execSQL("insert into 'UserBookEntry' (ownerId) values (3)")
        TableMigrator(db).migrate(UserBookEntry::class.java)
        provider.database = db
        val session = provider.openSession()!!
        session.save(UserBookEntry(ownerId = 3, entryUserId = 12))
        val entries = session.selectFrom(UserBookEntry::class.java).where(UserBookEntry.getEntriesForOwnerQString(3), "3").build()
        assertEquals(listOf(null, 12), entries.map { it.entryUserId })
    }
}
