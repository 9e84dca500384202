/*
 * Keeps longs in the private "trafrec" shared preferences; missing keys read as 0, and putLong3
 * uses apply, so the disk write happens asynchronously.
 */
package app.core

import android.content.Context
import android.content.SharedPreferences

class PrefsLongStore(context: Context) : LongStore {
    private val prefs: SharedPreferences =
        context.getSharedPreferences("trafrec", Context.MODE_PRIVATE)
    override fun getLong(key: String): Long = prefs.getLong(key, 0L)
    override fun putLong3(key: String, value: Long) {
        prefs.edit().putLong(key, value).apply()
    }
}
