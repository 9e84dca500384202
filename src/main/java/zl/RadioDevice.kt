package zl

import android.content.res.Configuration
import android.content.res.Resources

/** The kind of handset the app runs on. */
object RadioDevice {
    /**
     * Lists are driven by the D-pad (keyboard selection) on radios that navigate with one, instead
     * of by touch.
     */
    val useKeyboardSelection: Boolean
        get() = Resources.getSystem().configuration.navigation == Configuration.NAVIGATION_DPAD
}
