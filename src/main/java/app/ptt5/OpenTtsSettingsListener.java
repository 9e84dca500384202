/*
 * Click handler that opens the system text-to-speech settings through the implicit
 * "com.android.settings.TTS_SETTINGS" action in a new task; it returns false, so the click is not
 * marked handled.
 */
package app.ptt5;

import android.content.Intent;
import android.preference.Preference;

import com.norvivex.flex.app.Preferences;

public final class OpenTtsSettingsListener implements Preference.OnPreferenceClickListener {
	public final Preferences preferences;

	public OpenTtsSettingsListener(final Preferences p) { preferences = p; }

	@Override public boolean onPreferenceClick(Preference preference) {
		Intent intent = new Intent();
		intent.setAction("com.android.settings.TTS_SETTINGS");
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		preferences.startActivity(intent);
		return false;
	}
}
