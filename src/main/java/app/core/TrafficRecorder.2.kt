/*
 * A contract for logging a message event with its size, kind, status and text.
 */
package app.core

import android.content.Context

interface TrafficRecorder {
    val context: Context?
    fun logEvent(msgSize: Int, kind: Long, status: Boolean, text: String)
    val isTrackingEnabled: Boolean
}
