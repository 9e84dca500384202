/*
 * Reacts to a preference click by checking the AudioControl service. If it reports ready, the
 * echo, noise and gain preferences are disabled and a long warning toast is shown; otherwise
 * nothing changes.
 */
package app.ptt5

import android.preference.Preference
import android.widget.Toast
import app.ServiceHubHolder
import app.sound.AudioControl
import com.norvivex.flex.app.Preferences
import com.norvivex.flex.ctech.R

class AudioEffectClickListener(private val preferences: Preferences) : Preference.OnPreferenceClickListener {

    override fun onPreferenceClick(preference: Preference): Boolean {
        // hub must already be set, or the !! throws before anything is disabled.
        if (ServiceHubHolder.hub!!.getService(AudioControl::class.java).isReady) {
            preferences.aecPref.isEnabled = false
            preferences.nsPref.isEnabled = false
            preferences.agcPref.isEnabled = false

            Toast.makeText(
                    preferences, preferences.resources.getText(R.string.settings_audio_effect_warning_wired), Toast.LENGTH_LONG
            ).show()
        }

        // The click counts as handled whether or not the preferences were disabled.
        return true
    }
}
