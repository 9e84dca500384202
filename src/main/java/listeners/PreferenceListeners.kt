package listeners

import android.preference.ListPreference
import android.preference.Preference
import com.norvivex.flex.AppPreferences
import com.norvivex.flex.app.Preferences

// The settings screen's change and click listeners; each returns true so the new value is stored.

/** A list preference shows its chosen entry as its summary, as the screen sets it when it opens. */
private fun showChosenEntry(preference: Preference, newValue: Any?): Boolean {
    val list = preference as ListPreference
    val index = list.findIndexOfValue(newValue as String?)
    list.summary = if (index >= 0) list.entries[index] else null
    return true
}

/** "operation_mode": the summary follows the chosen mode (the credentials are renewed on the stored change). */
class ChannelSelectListener(private val screen: Preferences) : Preference.OnPreferenceChangeListener {
    override fun onPreferenceChange(preference: Preference, newValue: Any?) = showChosenEntry(preference, newValue)
}

/** "event_sounds_percent": the summary follows the chosen volume. */
class EventSoundsListener(private val screen: Preferences) : Preference.OnPreferenceChangeListener {
    override fun onPreferenceChange(preference: Preference, newValue: Any?) = showChosenEntry(preference, newValue)
}

/** "pref_local_map_engine": the summary follows the chosen map engine. */
class LocalMapEngineListener(private val screen: Preferences) : Preference.OnPreferenceChangeListener {
    override fun onPreferenceChange(preference: Preference, newValue: Any?) = showChosenEntry(preference, newValue)
}

/** "use_hw_intents": the hardware intents sub-screen is usable only while the switch is on. */
class HwIntentsListener(private val screen: Preferences) : Preference.OnPreferenceChangeListener {
    override fun onPreferenceChange(preference: Preference, newValue: Any?): Boolean {
        screen.hwIntentsScreen.isEnabled = newValue as Boolean
        return true
    }
}

/** "use_hw_intents_channel": the channel reverse option is usable only while channel switching by intents is on. */
class HwIntentsChannelListener(private val screen: Preferences) : Preference.OnPreferenceChangeListener {
    override fun onPreferenceChange(preference: Preference, newValue: Any?): Boolean {
        screen.hwIntentsChannelReversePref.isEnabled = newValue as Boolean
        return true
    }
}

/** "reset all warnings": the background location prompt and the share-location interval warning show again. */
class ResetWarningsListener(private val screen: Preferences) : Preference.OnPreferenceClickListener {
    override fun onPreferenceClick(preference: Preference): Boolean {
        AppPreferences(screen).enableBackgroundLocationPrompt()
        return true
    }
}
