package app.dialog

import app.mute.IntentPickerDialog
import com.norvivex.flex.AppPreferences
import com.norvivex.flex.ctech.R

/**
 * The bring-to-front intent picker that the "use_hw_intents_bring_to_front_intent" setting opens:
 * OK stores the picked intents as the ones that bring the app to the front.
 */
class InfoDialog : IntentPickerDialog(R.string.bring_to_front_intent_title) {
    override fun save(preferences: AppPreferences, actions: String) = preferences.setBringToFrontIntent(actions)
}
