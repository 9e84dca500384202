package mediabutton

import com.norvivex.flex.AppPreferences

/** True while the headset media button is set to act as PTT (the "ptt" and "ptt_em" modes). */
class CheckBoxClickListener(private val prefs: AppPreferences) : () -> Boolean {
    override fun invoke() = prefs.isPttOrEmMode()
}
