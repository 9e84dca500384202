/*
 * Models the chat list screen as loading, loaded with chats, or failed with a message. Each state
 * is tied to a page number, and the error state keeps a chat list next to its message. Every
 * toString renders the page through ChatHelper.pageName, so page 2 prints as USERS.
 */
package app.chat5

import app.chatlist.ChatItem

internal sealed class ChatState {
    abstract val page: Int

    class ChatLoading : ChatState() {
        /**
         * Loading is fixed to page 1, so any two ChatLoading instances compare equal and share one
         * hash.
         */
        override val page: Int = 1

        override fun toString(): String {
            return "Loading(page=${ChatHelper.pageName(page)})"
        }

        /**
         * Equality is overridden because a plain class would compare by identity, and the page
         * check always passes.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            return other is ChatLoading && page == other.page
        }

        override fun hashCode(): Int {
            return page.hashCode()
        }
    }


    data class ChatsLoaded(
        override val page: Int,
        val chats: List<ChatItem>
    ) : ChatState() {
        override fun toString(): String {
            return "ChatsLoaded(page=${ChatHelper.pageName(page)}, chats=$chats)"
        }
    }

    /**
     * The error state carries chats as well as the message, so a failure still has a list to hold.
     */
    data class ChatError(
        override val page: Int,
        val message: String,
        val chats: List<ChatItem>
    ) : ChatState() {
        override fun toString(): String {
            return "Error(page=${ChatHelper.pageName(page)}, message=$message, chats=$chats)"
        }
    }
}
