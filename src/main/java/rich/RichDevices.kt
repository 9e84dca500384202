package rich

import util.DeviceFlag

/**
 * Handsets whose system installer takes an update's APK path by broadcast ("VIEW.HIDE"). No file
 * of the first commit names their models, so the list is empty.
 */
object RichDevices : DeviceFlag(emptyArray())
