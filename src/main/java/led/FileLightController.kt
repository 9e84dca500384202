package led

import light.LightIndicator

/** The app's indicator lights, driven through their sysfs files by [LightController]. */
interface LightControl : LightIndicator

/** The single [LightControl] of the app; the application names its package here at start. */
class FileLightController(private val lights: LightController = LightController()) : LightControl, LightIndicator by lights {
    var packageName: String? = null
}
