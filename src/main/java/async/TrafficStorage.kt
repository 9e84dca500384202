package async

import android.content.Context
import android.content.SharedPreferences

/** Keeps the traffic totals of TrafficStatsRecorder across restarts, one long a key. */
class TrafficStorage(context: Context) {
    private val prefs: SharedPreferences = context.getSharedPreferences("traffic_stats", Context.MODE_PRIVATE)

    fun putLong(key: String, value: Long) {
        prefs.edit().putLong(key, value).apply()
    }

    fun getLong(key: String): Long = prefs.getLong(key, 0L)
}
