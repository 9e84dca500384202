/*
 * Rebuilds the Preferences screen via recreate() whenever the attached preference changes, and
 * returns true so the new value is still accepted and stored.
 */
package app.ptt5;

import android.preference.Preference;

import com.norvivex.flex.app.Preferences;

public final class RecreateOnChangeListener implements Preference.OnPreferenceChangeListener {
	public final Preferences preferences;

	public RecreateOnChangeListener(final Preferences p) { preferences = p; }

	@Override public boolean onPreferenceChange(final Preference preference, final Object newValue) {
		preferences.recreate();
		return true;
	}
}
