package app.model

/**
 * Names a message's file-transfer state for the logs: 0 failed, 1 not downloaded, 2 stored in
 * Downloads, 3 downloading, 4 stopped.
 */
fun formatFileTransferState(state: Int): String = when (state) {
    0 -> "FAILED"
    1 -> "NOT_DOWNLOADED"
    2 -> "DOWNLOADED"
    3 -> "DOWNLOADING"
    4 -> "STOPPED"
    else -> "UNKNOWN($state)"
}

/** The file-transfer state names under the name the chat logs use. */
object MessageFormatter {
    fun format(state: Int): String = formatFileTransferState(state)
}
