/*
 * Click handler that opens VolumeControlActivity with the extra "volume_type" set to 0, where the
 * alternate-volume listener passes 1; it returns false, so the click stays unhandled.
 */
package app.ptt5;

import android.content.Intent;
import android.preference.Preference;

import com.norvivex.flex.app.Preferences;
import com.norvivex.flex.features.volume_control.VolumeControlActivity;

public final class OpenMediaVolumeListener implements Preference.OnPreferenceClickListener {
	public final Preferences preferences;

	public OpenMediaVolumeListener(final Preferences p) { preferences = p; }

	@Override public boolean onPreferenceClick(Preference preference) {
		Intent intent = new Intent(preferences.getApplicationContext(), VolumeControlActivity.class);
		intent.putExtra("volume_type", 0);
		preferences.startActivity(intent);
		return false;
	}
}
