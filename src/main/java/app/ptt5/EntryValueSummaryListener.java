/*
 * Sets the event-sounds percentage preference's summary to the entry label paired with the newly
 * chosen value, whichever preference triggered the change.
 */
package app.ptt5;

import android.preference.Preference;

import com.norvivex.flex.app.Preferences;

/**
 * Shows the entry belonging to the chosen value as the summary.
 */
public final class EntryValueSummaryListener implements Preference.OnPreferenceChangeListener {
	public final Preferences preferences;

	public EntryValueSummaryListener(final Preferences p) { preferences = p; }

	@Override public boolean onPreferenceChange(final Preference preference, final Object value) {
		final CharSequence[] values = preferences.eventSoundsPercentPref.getEntryValues();
		int index = 0;
		// Finds the index of the first entry value equal to the new value's string; for example,
		// values {"25","50","100"} with "50" give 1, so entries[1] becomes the summary.
		for (CharSequence key : values) {
			if (!key.toString().equals(value.toString())) {
				++index;
			} else break;
		}
		preferences.eventSoundsPercentPref.setSummary(preferences.eventSoundsPercentPref.getEntries()[index]);
		return true;
	}
}
