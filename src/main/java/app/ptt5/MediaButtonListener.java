/*
 * Sets the media-button mode preference's summary to the label of the chosen value. For any choice
 * but the first entry value, it also shows a long hint toast, using the Preferences screen as the
 * context.
 */
package app.ptt5;

import android.preference.Preference;
import android.widget.Toast;

import com.norvivex.flex.app.Preferences;
import com.norvivex.flex.ctech.R;

public final class MediaButtonListener implements Preference.OnPreferenceChangeListener {
	public final Preferences preferences;

	public MediaButtonListener(final Preferences p) { preferences = p; }

	@Override public boolean onPreferenceChange(final Preference preference, final Object newValue) {
		final CharSequence[] values = preferences.pttMediaButtonModePref.getEntryValues();
		int index = 0;
		for (CharSequence key : values) {
			if (!key.toString().equals(newValue.toString())) {
				++index;
			} else break;
		}
		// An index of 0 means the new value matched the first entry value, which gets no hint.
		if (index > 0) {
			Toast.makeText(preferences, preferences.getResources().getText(R.string.use_media_button_hint), Toast.LENGTH_LONG).show();
		}
		preferences.pttMediaButtonModePref.setSummary(preferences.pttMediaButtonModePref.getEntries()[index]);
		return true;
	}
}
