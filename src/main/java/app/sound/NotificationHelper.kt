package app.sound

import android.content.Context

/**
 * The context and notification channel that the audio engine posts its mute notification with.
 */
class NotificationHelper(val context: Context) {
    /** The app's main channel, created at start-up. */
    val channel: String = "norvivex"
}
