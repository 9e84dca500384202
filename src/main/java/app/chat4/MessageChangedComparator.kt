/*
 * Returns true when the same message id repeats and the first copy's transfer state is not 4, or
 * when the id changes and the new message has state 4. For example, ids 7 and 7 with states 2 and
 * 4 give true, and ids 7 and 8 with states 2 and 1 give false.
 */
package app.chat4

import app.chat3.TextMessage
import app.log.AppLogger
import app.model.formatFileTransferState

/** Compares two consecutive messages by id and file transfer state. */
internal object MessageChangedComparator : (TextMessage, TextMessage) -> Boolean {
    override fun invoke(t1: TextMessage, t2: TextMessage): Boolean {
        AppLogger.verbose { "downloadImage eq=${t1.msgId == t2.msgId} tfs=${formatFileTransferState(t2.fileTransferState)}" }
        return ((t1.msgId == t2.msgId) && t1.fileTransferState != 4
                || (t1.msgId != t2.msgId) && t2.fileTransferState == 4)
    }
}
