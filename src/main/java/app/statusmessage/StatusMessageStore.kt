package app.statusmessage

import app.statusmessages.StatusMessageEntity

/**
 * Read access to status messages. get returns null when no message has the id.
 */
interface StatusMessageStore {
    fun observeStatusMessages(): mp.l_2<List<StatusMessageEntity>>
    fun get(id: Int): StatusMessageEntity?
    fun getStatusMessages(): List<StatusMessageEntity>
}
