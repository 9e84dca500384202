package com.norvivex.flex.service.managers.store.model

/** A user that the owner keeps in the user book. */
data class UserBookEntry(
    var _id: Long? = null,
    var ownerId: Int = 0,
    var entryUserId: Int? = null,
) {
    companion object {
        /** Selects the owner's entry of one user; the arguments are the owner id and the user id. */
        @JvmStatic
        fun getEntryQString(ownerId: Int, userId: Int) = "ownerId = ? AND entryUserId = ?"

        /** Selects all entries of the owner; the argument is the owner id. */
        @JvmStatic
        fun getEntriesForOwnerQString(ownerId: Int) = "ownerId = ?"
    }
}
