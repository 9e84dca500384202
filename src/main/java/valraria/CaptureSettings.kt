package valraria

import app.settings.AppPreferences

/** The media server's host as the capture set-up reads it (InitCaptureAction): the voice server's. */
val AppPreferences.host: String get() = getServer()

/** The microphone gain the capture applies, as the video screens hand it (getMicVolumeLevel). */
val AppPreferences.micGainFactor: Float get() = getMicVolumeLevel()
