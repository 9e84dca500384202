package app.ptt

/**
 * The delayed PTT state sync: when the last request sent to the server differs from the pressed
 * state (a request or its answer was lost), the request is sent again, within the limit of two
 * requests without a response.
 */
class PttSyncRunnable(private val manager: PttManagerImpl) : Runnable {
    override fun run() {
        if (manager.bPttRequestSent != manager.mRequested && manager.mSentWithoutResponse < 2) {
            manager.mSentWithoutResponse++
            manager.sendPttRequest(manager.mRequested)
        }
    }
}
