package app.serialization

import app.connection2.AppProvider
import app.contacts.ContactStore
import app.model.User2

/**
 * The channel list's sort order is stored per logged user: getInstance() gives that user, whose id
 * keys the stored order (AppPreferences.getSortOrder / getChannelListSortKey).
 */
object ChannelListSerializerImpl {
    @JvmStatic
    fun getInstance(): User2 = AppProvider.getComponent(ContactStore::class.java).getSelected()
}
