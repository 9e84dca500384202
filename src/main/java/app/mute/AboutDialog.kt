package app.mute

import com.norvivex.flex.AppPreferences
import com.norvivex.flex.ctech.R

/**
 * The mute button intent picker that the "mute_button_intent" setting opens: OK stores the picked
 * intents as the ones that press the mute button. While it is started, the button controller takes
 * every intent as handled without muting ([isStarted]).
 */
class AboutDialog : IntentPickerDialog(R.string.mute_button_title) {
    override fun save(preferences: AppPreferences, actions: String) = preferences.setMuteButtonIntent(actions)

    override fun onStart() {
        super.onStart()
        isStarted = true
    }

    override fun onStop() {
        isStarted = false
        super.onStop()
    }

    companion object {
        @Volatile
        var isStarted = false
    }
}
