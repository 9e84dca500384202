package app.chat.notify

import app.settings.AppPreferences

/**
 * Whether an incoming message is read aloud only after a one-second pause (off unless set).
 */
fun AppPreferences.shouldDelaySpeech(): Boolean = preferences.getBoolean("tts_delay_speech", false)
