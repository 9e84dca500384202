package app.ptt5

import android.content.Context
import app.core.DeviceIdProvider
import app.core.IntentDumper
import app.settings.AppPreferences

// The PTT screen's own settings, read from the app's preferences.

/** The audio level wave shown while recording; on unless turned off. */
fun AppPreferences.isAudioWaveEnabled(): Boolean = preferences.getBoolean("audio_wave", true)

/** A direct (one-to-one) call is the PTT target: the screen shows its info line. */
fun AppPreferences.isDirectCallActive(): Boolean = preferences.getBoolean("direct_call_active", false)

/** The stored device key is this device's key; an empty key (no id readable) never matches. */
fun AppPreferences.hasDeviceKey(key: String): Boolean =
    key.isNotEmpty() && preferences.getString("device_key", null) == key

/** The emergency button is locked for the device that holds the key. */
fun AppPreferences.isEmergencyLocked(): Boolean = preferences.getBoolean("emergency_locked", false)

/** This device's key: its id, as the authentication sends it. */
fun IntentDumper.getDeviceKey(context: Context): String = DeviceIdProvider.getDeviceId2(context)
