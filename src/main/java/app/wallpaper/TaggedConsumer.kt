/*
 * Behaviour is fixed by kind at construction; LiveWallpaperPlugin subscribes a kind 0 instance to
 * its de-duplicated states stream.
 */
package app.wallpaper

import androidx.activity.ComponentActivity
import androidx.fragment.app.Fragment
import app.log.CrashLog
import app.braderel.CalriRenFragment
import io.reactivex.functions.Consumer
import sensor.lwp.LwpUserState

/**
 * Serves two callers. Kind 0 takes a LiveWallpaperPlugin target and an LwpUserState value. Any
 * other kind takes a CalriRenFragment and ignores the value.
 */
class TaggedConsumer(
    val target: Any,
    val kind: Int
) : Consumer<Any?> {
    override fun accept(t: Any?) {
        when (kind) {
            0 -> {
                // These casts throw ClassCastException when kind, target and value do not match.
                val feature = target as LiveWallpaperPlugin
                val it = t as LwpUserState?
                CrashLog.debug("d", "enable lwp state=$it")
                // Shows enabledHandler for any state other than these three, null included: ACTIVE
                // hides it, while a null state shows it.
                if (it != LwpUserState.ACTIVE &&
                    it != LwpUserState.DISABLED &&
                    it != LwpUserState.DISABLED_BY_CHARGING) {
                    feature.enabledHandler.show()
                } else {
                    feature.enabledHandler.hide()
                }
            }
            else -> {
                val fragment: Fragment = target as CalriRenFragment
                // A fragment with no activity gets no back press.
                val activity: ComponentActivity? = fragment.activity
                activity?.onBackPressed()
            }
        }
    }
}
