package mediabutton

import com.norvivex.flex.AppPreferences

/** True while a double click of the headset media button raises the emergency (the "ptt_em" mode). */
class SpinnerKeyListener(private val prefs: AppPreferences) : () -> Boolean {
    override fun invoke() = prefs.isPttEmMode()
}
