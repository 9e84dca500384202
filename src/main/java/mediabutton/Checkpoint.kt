package mediabutton

import com.norvivex.flex.AppPreferences

/** True while the media button follows a remote speaker microphone's timings (the "rsm1" modes). */
class Checkpoint(private val prefs: AppPreferences) : () -> Boolean {
    override fun invoke() = prefs.useRsmTimings
}
