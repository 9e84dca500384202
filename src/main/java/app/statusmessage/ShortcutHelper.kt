/*
 * Declares shortcut operations for callers: existence and duplicate checks, saving, opening the
 * add-shortcut screen, and reading the chat feature's enabled state once or as a stream.
 */
package app.statusmessage

import android.content.Context
import app.statusmessages.StatusMessageShortcutEntity
import io.reactivex.Observable

interface ShortcutHelper {
    fun exists(id: Long): Boolean
    fun addShortcut(shortcut: StatusMessageShortcutEntity)
    fun hasShortcut(statusMessageId: Int, channelId: Int): Boolean
    fun openAddShortcutScreen(context: Context, position: Int)
    fun observeChatEnabled(): Observable<Boolean>
    fun isChatEnabled(): Boolean
}
