/*
 * Enables or disables the channel-reverse hardware-intent preference to match the new value, which
 * must be a Boolean because it is cast to boolean; the change is always accepted.
 */
package app.ptt5;

import android.preference.Preference;

import com.norvivex.flex.app.Preferences;

public final class SwitchEnabled2Listener implements Preference.OnPreferenceChangeListener {
	public final Preferences preferences;

	public SwitchEnabled2Listener(final Preferences p) { preferences = p; }

	@Override public boolean onPreferenceChange(final Preference preference, final Object newValue) {
		preferences.hwIntentsChannelReversePref.setEnabled((boolean) newValue);
		return true;
	}
}
