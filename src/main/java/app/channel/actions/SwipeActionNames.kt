package app.channel.actions

import app.contacts.ContactStore
import app.feature.MenuEntry
import app.feature.ServiceCallbacks
import app.model.User2

// The look-ups and user flags (User2's configs) that the channel and user swipe actions read, under
// the names they read them by.

/** The contact of a user row: a user row's position is its user's id (PositionHolder). */
internal operator fun ContactStore.get(userId: Int): User2? = getContact(userId)

/** A swipe action whose feature offers no matching entry runs nothing. */
internal fun ServiceCallbacks.onEvent(event: MenuEntry?) {
    if (event != null) onEvent(event)
}

/** Video PTT to many ("ptv" and "ptvm"). */
internal val User2.ptvmEnabled: Boolean get() = isVideoPttMEnabled()
internal val User2.isPtvmEnabled: Boolean get() = isVideoPttMEnabled()

/** Video PTT ("ptv"). */
internal val User2.isPtvEnabled: Boolean get() = ptvMulti

/** Messages ("allow_msg"). */
internal val User2.chatEnabled: Boolean get() = isMessageAllowed

/** Individual calls ("allow_individual_call"). */
internal val User2.ichEnabled: Boolean get() = canCall
internal val User2.isIchEnabled: Boolean get() = canCall

/** Direct individual calls (individual calls and "adic"). */
internal val User2.individualCallsEnabled: Boolean get() = canDirectCall
