package com.google.android.datatransport.runtime.scheduling.jobscheduling

import android.content.Context
import app.contacts2.ContactBookMenu
import app.feature.ItemAction
import app.model.User2
import com.norvivex.flex.service.managers.store.model.UserBookEntry

/** The contact menu's "remove from contact book" entry: drops the user from the owner's book and tells the user list. */
class ResumeObserver(private val menu: ContactBookMenu, private val user: User2, private val kind: Int) : ItemAction {
    override fun perform(context: Context) {
        val book = menu.contactState ?: return
        book.bookSource?.openSession()?.d(UserBookEntry::class.java, UserBookEntry.getEntryQString(book.ownerId, user.userId),
            book.ownerId.toString(), user.userId.toString())
        book.entriesByUserId.remove(user.userId)
        menu.stopSignal.onNext(user)
    }
}
