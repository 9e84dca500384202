package uiflags

import util.DeviceFlag

/** Device traits that change the main screen's layout. */
object UiFlags {
    /** The toolbar keeps the phone size on these tablets. */
    val FIXED_TOOLBAR = DeviceFlag(arrayOf())
}
