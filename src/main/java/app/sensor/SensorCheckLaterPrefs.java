package app.sensor;

import android.content.Context;
import android.content.SharedPreferences;
import app.model.ConfigAccess;
import settings.PreferencesProvider;
import schedule.SensorCheckPeriod;

/**
 * Keeps the "check later" choice in the app's preferences under "SensorCheckLaterFlag" (the flag
 * a logout clears); the period is the server's "sc_period", or one day when it sends none.
 */
public class SensorCheckLaterPrefs implements SensorCheckLaterStore {
    private static final String KEY = "SensorCheckLaterFlag";

    private final SharedPreferences preferences;

    public SensorCheckLaterPrefs(Context context) {
        preferences = PreferencesProvider.INSTANCE.getPreferences(context);
    }

    @Override
    public boolean isSensorCheckLater() {
        return preferences.getBoolean(KEY, false);
    }

    @Override
    public void markSensorCheckLater() {
        preferences.edit().putBoolean(KEY, true).apply();
    }

    @Override
    public void clearSensorCheckLater() {
        preferences.edit().putBoolean(KEY, false).apply();
    }

    @Override
    public long getTimestamp() {
        long period = ConfigAccess.getLongConfig();
        return period > 0 ? period : SensorCheckPeriod.defaultPeriod();
    }
}
