/*
 * Enables or disables the hardware-intents screen to match the new value, which must be a Boolean
 * because of the cast; the change is always accepted.
 */
package app.ptt5;

import android.preference.Preference;

import com.norvivex.flex.app.Preferences;

public final class SwitchEnabledListener implements Preference.OnPreferenceChangeListener {
	public final Preferences preferences;

	public SwitchEnabledListener(final Preferences p) { preferences = p; }

	@Override public boolean onPreferenceChange(final Preference preference, final Object newValue) {
		preferences.hwIntentsScreen.setEnabled((boolean) newValue);
		return true;
	}
}
