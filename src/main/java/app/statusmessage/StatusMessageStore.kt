/*
 * Declares read access to status messages: a stream of lists, a lookup by id, and the current
 * snapshot.
 */
package app.statusmessage

import app.statusmessages.StatusMessageEntity
import io.reactivex.Observable

interface StatusMessageStore {
    fun observeStatusMessages(): Observable<List<StatusMessageEntity>>
    /**
     * StatusMessageManager returns null when the repository has no message with this id.
     */
    fun get(id: Int): StatusMessageEntity?
    fun getStatusMessages(): List<StatusMessageEntity>
}
