/*
 * Click handler that shows a new InfoDialog on the Preferences screen's platform fragment manager
 * with no tag; it returns false, so the click is not consumed.
 */
package app.ptt5;

import android.preference.Preference;

import app.dialog.InfoDialog;
import com.norvivex.flex.app.Preferences;

public final class ShowInfoDialogListener implements Preference.OnPreferenceClickListener {
	public final Preferences preferences;

	public ShowInfoDialogListener(final Preferences p) { preferences = p; }

	@Override public boolean onPreferenceClick(Preference preference) {
		new InfoDialog().show(preferences.getFragmentManager(), null);
		return false;
	}
}
