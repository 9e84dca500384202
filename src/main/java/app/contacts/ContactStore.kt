/*
 * Declares the contact operations the app uses: lookup, edit, grouping, selection and reactive
 * searches.
 */
package app.contacts

import app.channel.PlaylistView
import events.ServiceHandle
import app.model.User2
import app.settings.AppPreferences
import io.reactivex.Observable

interface ContactStore : ServiceHandle {

    /**
     * The comparator takes nullable users, so lists that hold nulls can be sorted with it.
     */
    fun getComparator(sortOrder: AppPreferences.SortOrder): Comparator<User2?>
    fun isFilterMatch(it: PlaylistView?, channelId: Int, muteFlags: Int): Boolean

    fun setSelectionMode(enabled: Boolean)
    fun getAll(): List<User2>
    fun getAllContacts(): ArrayList<User2?>
    fun getContact(userId: Int): User2?
    fun archiveContact(item: User2)
    fun hasContact(userId: Int): Boolean
    fun getGroups(): MutableList<ContactGroup>
    fun getContactAt(position: Int): User2?
    fun rename(item: User2, firstName: String?, lastName: String?)
    fun reload()
    fun getFavorites(): List<User2>
    fun setTags(
        item: User2?,
        tags: List<String>
    )
    /**
     * Groups can be removed either by id or by the group object.
     */
    fun removeGroup(groupId: Int)
    fun removeGroup(group: ContactGroup)
    fun deleteContact(item: User2)
    fun getContactById(userId: Int): User2?
    fun addGroup(group: ContactGroup)
    fun addContact(user: User2)
    fun getSettings(): ContactSettings
    fun updateContact(user: User2)
    fun removeContact(user: User2?)
    fun setGroup(group: ContactGroup)

    /**
     * The return type is non-nullable, so callers of findContact get no null back.
     */
    fun findContact(channelId: Int, channelName: String): User2

    /**
     * Each search returns an Observable of Triples whose first element is an Int, paired with two
     * further typed values.
     */
    fun searchEmails(query: String): Observable<Triple<Int, String, String>>
    fun searchNames(query: String): Observable<Triple<Int, String, Boolean>>
    fun getSelected(): User2
    fun isEnabled(): Boolean
    fun deleteByName(name: String)
    fun clearAll()
    fun searchPhones(query: String): Observable<Triple<Int, String, Int>>
    /**
     * Gives a stream of User2 values rather than a one-off list like getAll.
     */
    fun observeContacts(): Observable<User2>
}
