/*
 * Builds, once at construction, a thread-safe map from user id to UserBookEntry holding every
 * entry stored for the current owner, and answers single-user lookups with a fresh database query
 * instead of that map. The owner id comes from the selected contact, or is -1 when there is none.
 * Both queries need a provider and an open session; without them the map stays empty and lookups
 * return null.
 */
package app.profile.status

import app.contacts.ContactStore
import com.norvivex.flex.service.managers.store.model.UserBookEntry
import app.connection2.AppProvider
import store.DatabaseProvider
import java.util.concurrent.ConcurrentHashMap

class UserBookIndex(bookSource: DatabaseProvider?) {
    val bookSource: DatabaseProvider?
    val entriesByUserId: ConcurrentHashMap<Int, UserBookEntry>
    val ownerId: Int

    /**
     * Reads the store on every call, so it can see entries added after construction that
     * entriesByUserId lacks; of several matching rows only the first is returned.
     */
    fun findEntry(userId: Int): UserBookEntry? {
        val source = bookSource
        if (source != null) {
            val ownerSession = source.openSession()
            if (ownerSession
                != null
            ) {
                val queryBuilder = gr.StoreSession.Query(
                    UserBookEntry::class.java, ownerSession
                )
                queryBuilder.c = UserBookEntry.getEntryQString(
                    ownerId, userId
                )
                queryBuilder.d = arrayOf(ownerId.toString(), userId.toString())
                return queryBuilder.c().firstOrNull()
            }
        }
        return null
    }

    init {
        this.bookSource = bookSource
        ownerId = AppProvider.getComponent(ContactStore::class.java)?.getSelected()
            ?.id ?: -1
        var entries: Map<Int, UserBookEntry> = emptyMap()
        if (bookSource != null) {
            val ownerSession = bookSource.openSession()
            if (ownerSession != null) {
                val queryBuilder = gr.StoreSession.Query(
                    UserBookEntry::class.java, ownerSession
                )
                queryBuilder.c = UserBookEntry.getEntriesForOwnerQString(ownerId)
                queryBuilder.d = arrayOf(ownerId.toString())
                // Entries without a user id are keyed by -1
                entries = queryBuilder.c().associateBy { it.entryUserId ?: -1 }
            }
        }
        entriesByUserId = ConcurrentHashMap<Int, UserBookEntry>(entries)
    }
}
