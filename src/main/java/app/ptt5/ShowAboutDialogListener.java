/*
 * Click handler that shows a new AboutDialog on the Preferences screen's platform fragment manager
 * with no tag; it returns false, so the click is not consumed.
 */
package app.ptt5;

import android.preference.Preference;

import app.mute.AboutDialog;
import com.norvivex.flex.app.Preferences;

public final class ShowAboutDialogListener implements Preference.OnPreferenceClickListener {
	public final Preferences preferences;

	public ShowAboutDialogListener(final Preferences p) { preferences = p; }

	@Override public boolean onPreferenceClick(Preference preference) {
		new AboutDialog().show(preferences.getFragmentManager(), null);
		return false;
	}
}
