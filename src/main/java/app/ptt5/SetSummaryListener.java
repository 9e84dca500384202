/*
 * Stateless change listener, shared through INSTANCE, that shows the new value's toString() as the
 * summary, for example "true" for a switch.
 */
package app.ptt5;

import android.preference.Preference;

public final class SetSummaryListener implements Preference.OnPreferenceChangeListener {
	public static final SetSummaryListener INSTANCE = new SetSummaryListener();

	@Override public boolean onPreferenceChange(final Preference preference, final Object newValue) {
		preference.setSummary(newValue.toString());
		return true;
	}
}
