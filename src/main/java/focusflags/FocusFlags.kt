package focusflags

import util.DeviceFlag

/** Device traits that change key focus. */
object FocusFlags {
    /** The toolbar's navigation button must not take the key focus on these models. */
    val HIDE_NAV_BUTTON_FOCUS = DeviceFlag(arrayOf())
}
