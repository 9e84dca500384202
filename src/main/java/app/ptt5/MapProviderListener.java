/*
 * When the provider preference changes, clamps the stored "pref_local_map_zoom" to 18 for value
 * "2" and to 22 for "1" or "3", then writes it back. Any other value leaves the zoom untouched,
 * and the change is always accepted.
 */
package app.ptt5;

import android.preference.Preference;

import com.norvivex.flex.app.Preferences;
import com.norvivex.flex.FlexConfig.MapProvider;

/**
 * Caps the stored local map zoom to the maximum of the chosen map provider.
 */
public final class MapProviderListener implements Preference.OnPreferenceChangeListener {
	public final Preferences preferences;

	public MapProviderListener(final Preferences p) { preferences = p; }

	@Override public boolean onPreferenceChange(final Preference preference, final Object newValue) {
		final MapProvider
			mb = MapProvider.MAPBOX,
			gp = MapProvider.GOOGLE,
			og = MapProvider.OSM;
		String key = "pref_local_map_zoom";
		if (newValue.equals("2")) {
			// A missing key is written as the cap itself; a stored 20 becomes 18, while 15 is
			// rewritten unchanged.
			int zoom = preferences.prefs.getInt(key, 18);
			zoom = zoom > 18 ? 18 : zoom;
			preference.getEditor().putInt(key, zoom).apply();
		} else if (newValue.equals("1") || newValue.equals("3")) {
			int zoom = preferences.prefs.getInt(key, 22);
			zoom = zoom > 22 ? 22 : zoom;
			preference.getEditor().putInt(key, zoom).apply();
		}
		return true;
	}
}
