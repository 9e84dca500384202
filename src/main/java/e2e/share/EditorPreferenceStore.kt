/*
 * Adapts one SharedPreferences to both the PreferenceDataStore and SharedPreferences interfaces.
 * Reads, contains, getAll, edit and listener registration all go straight to the delegate. Each
 * put method writes through one cached editor and calls apply at once, so every write is queued on
 * its own and not batched.
 */
package e2e.share

import android.content.SharedPreferences
import androidx.preference.PreferenceDataStore

/** Preference data store that reads from and applies writes to the given shared preferences. */
class EditorPreferenceStore(
    val delegate : SharedPreferences
) : PreferenceDataStore(), SharedPreferences {

    /**
     * The lazy editor is created on the first put and shared by all put methods.
     */
    val editor: SharedPreferences.Editor by lazy { delegate.edit() }

    /**
     * Callers of edit get a new editor from the delegate and do not share the cached one.
     */
    override fun edit() = delegate.edit()

    override fun unregisterOnSharedPreferenceChangeListener(listener: SharedPreferences.OnSharedPreferenceChangeListener?) =
        delegate.unregisterOnSharedPreferenceChangeListener(listener)

    override fun registerOnSharedPreferenceChangeListener(
        listener: SharedPreferences.OnSharedPreferenceChangeListener?) =
        delegate.registerOnSharedPreferenceChangeListener(listener)

    override fun getStringSet(key: String?, defValues: MutableSet<String>?): MutableSet<String>? =
        delegate.getStringSet(key, defValues)

    override fun getString(key: String?, defValue: String?): String? = delegate.getString(key, defValue)

    override fun getLong(key: String?, defValue: Long): Long = delegate.getLong(key, defValue)

    override fun getInt(key: String?, defValue: Int): Int = delegate.getInt(key, defValue)

    override fun getFloat(key: String?, defValue: Float): Float = delegate.getFloat(key, defValue)

    override fun getBoolean(key: String?, defValue: Boolean): Boolean = delegate.getBoolean(key, defValue)

    /**
     * The delegate's map is returned directly.
     */
    override fun getAll(): MutableMap<String, *> = delegate.all

    override fun putStringSet(key: String, values: MutableSet<String>?) {
        editor.putStringSet(key, values).apply()
    }

    override fun putString(key: String, value: String?) {
        editor.putString(key, value).apply()
    }

    override fun putLong(key: String, value: Long) {
        editor.putLong(key, value).apply()
    }

    override fun putInt(key: String, value: Int) {
        editor.putInt(key, value).apply()
    }

    /**
     * Floats have no override here, so PreferenceDataStore's default putFloat is used.
     */
    override fun putBoolean(key: String, value: Boolean) {
        editor.putBoolean(key, value).apply()
    }

    override fun contains(key: String?): Boolean = delegate.contains(key)
}
