package app.core

import android.content.Context

interface TrafficRecorder {
    val context: Context?
    val isEnabled: Boolean
    /**
     * Adds bytes to either the download or the upload total of uid, chosen by isDownloadOperation.
     */
    fun recordTraffic(uid: Int, bytes: Long, isDownloadOperation: Boolean, rpcCode: String)
}
