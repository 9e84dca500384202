package app.mute

import androidx.fragment.app.DialogFragment

/**
 * The dialog in which the user presses the hardware key to choose as an intent; while it is
 * shown, hardware intents only reach it (ButtonController blocks their actions).
 */
class SelectIntentDialog : DialogFragment() {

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
        @JvmStatic
        var isStarted = false
            private set
    }
}
