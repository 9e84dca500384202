package com.google.android.datatransport.runtime.scheduling.jobscheduling

import android.content.Context
import app.contacts2.ContactBookMenu
import app.feature.ItemAction
import app.model.User2
import com.norvivex.flex.service.managers.store.model.UserBookEntry

/** The contact menu's "add to contact book" entry: stores the user in the owner's book and tells the user list. */
class ActionModeCallback(private val menu: ContactBookMenu, private val user: User2, private val kind: Int) : ItemAction {
    override fun perform(context: Context) {
        val book = menu.contactState ?: return
        val entry = UserBookEntry(ownerId = book.ownerId, entryUserId = user.userId)
        book.bookSource?.openSession()?.save(entry)
        book.entriesByUserId[user.userId] = entry
        menu.stopSignal.onNext(entry)
    }
}
