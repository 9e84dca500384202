/*
 * Click handler that starts TrafficDetailsActivity from the Preferences screen and returns false,
 * leaving the click unhandled so default preference handling still applies.
 */
package app.ptt5;

import android.content.Intent;
import android.preference.Preference;

import com.norvivex.flex.app.Preferences;
import com.norvivex.flex.app.TrafficDetailsActivity;

public final class OpenTrafficDetailsListener implements Preference.OnPreferenceClickListener {
	public final Preferences preferences;

	public OpenTrafficDetailsListener(final Preferences p) { preferences = p; }

	@Override public boolean onPreferenceClick(Preference preference) {
		preferences.startActivity(new Intent(preferences.getApplicationContext(), TrafficDetailsActivity.class));
		return false;
	}
}
