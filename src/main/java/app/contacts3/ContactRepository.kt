/*
 * Feeds the chip input with contact data, taking a fresh snapshot of the playlist view or the
 * contact store each time the connection reports the synchronised state. RxJava emissions from
 * connectedFlow are mapped to sorted lists and then bridged to a coroutine Flow. clearEvents turns
 * contact-change callbacks registered on AppProvider into a Flow that lasts as long as its
 * collector.
 */
package app.contacts3

import app.contacts.currentUser
import app.contacts.favorites
import app.channel.PlaylistView
import app.chat.chipinput.ChipSelectionSource
import kotlinx.coroutines.rx2.asFlow
import app.contacts.ContactSettings
import app.contacts.ContactStore
import app.model.User2
import chat.model.Participant
import connection2.ConnectionInfo
import connection2.ConnectionManager
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import io.reactivex.Observable
import participant.ParticipantUiModel
import app.connection2.AppProvider

class ContactRepository(
    private val connectionManager: ConnectionManager,
    private val channelManager: PlaylistView,
    private val userManager: ContactStore
) : ChipSelectionSource {

    override fun selectedContacts(): Flow<List<ParticipantUiModel>> {
        return connectedFlow()
            .map {
                // Hidden channels are dropped. Each remaining channel becomes a group participant
                // labelled with its name, and the list is then sorted by name.
                channelManager.visibleItems.filterNot { channel2 ->
                    channel2.isHidden()
                }.map { channel2 ->
                    ParticipantUiModel(Participant.Group(channel2.channelId), channel2.name)
                }.sortedWith(ChannelNameComparator())
            }
            .asFlow()
    }

    override fun suggestions(): Flow<List<ParticipantUiModel>> {
        return connectedFlow()
            .map {
                // Each favourite becomes a user participant that carries its online flag at the
                // moment the snapshot is taken.
                userManager.favorites.map { user2 ->
                    ParticipantUiModel(Participant.User(user2.id, user2.isOnline), user2.name)
                }.sortedWith(UserNameComparator())
            }
            .asFlow()
    }

    override fun clearEvents(): Flow<Unit> = callbackFlow {
        val contactSettings = object : ContactSettings {
            // The four list and user change callbacks each emit Unit without suspending. Updates
            // to the current user emit nothing.
            override fun onListUpdated() {
                trySend(Unit)
            }

            override fun onUserAdd(user2: User2?) {
                trySend(Unit)
            }

            override fun onUserRemove(user2: User2?) {
                trySend(Unit)
            }

            override fun onUserUpdate(user2: User2?) {
                trySend(Unit)
            }

            override fun onCurrentUserUpdate() = Unit
        }
        AppProvider.registerObserver(contactSettings)
        // awaitClose keeps the callbackFlow open until the collector cancels, and then unregisters
        // the observer so its callbacks stop.
        awaitClose {
            AppProvider.unregisterObserver(contactSettings)
        }
    }

    /**
     * An unknown position, where getContact returns null, counts as not removable.
     */
    override fun canRemoveAt(position: Int) = userManager.getContact(position)?.isRemovable ?: false

    override fun canSelectAt(position: Int) = position == userManager.currentUser.id

    /** Emits only while the connection is synchronised. */
    fun connectedFlow(): Observable<Boolean> = connectionManager.observeConnection()
        .map {
            // States other than synchronised map to false and are filtered out, so downstream only
            // ever sees true.
            it.state == ConnectionInfo.ConnectionState.Synchronised
        }
        .filter { it }
}
