/*
 * Click handler that calls onStop() on the session from sessionProvider and, unlike the opening
 * handlers, returns true to mark the click handled.
 */
package app.ptt5;

import android.preference.Preference;

import com.norvivex.flex.app.Preferences;

public final class StopMonitorListener implements Preference.OnPreferenceClickListener {
	public final Preferences preferences;

	public StopMonitorListener(final Preferences p) { preferences = p; }

	@Override public boolean onPreferenceClick(Preference preference) {
		preferences.sessionProvider.getValue().onStop();
		return true;
	}


}
