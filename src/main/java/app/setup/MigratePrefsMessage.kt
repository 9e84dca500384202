/*
 * Builds a log message comparing the number of entries in the old and new shared preferences.
 */
package app.setup

import android.content.SharedPreferences

class MigratePrefsMessage(private val oldPrefs: SharedPreferences, private val newPrefs: SharedPreferences) :
    () -> String {

    override fun invoke(): String {
        return "migratePrefs old=" + oldPrefs.all.size + " new=" + newPrefs.all.size
    }
}
