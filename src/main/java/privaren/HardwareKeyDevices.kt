package privaren

import util.DeviceFlag

/**
 * Handsets whose installer interface takes an update's APK path by broadcast. No file of the first
 * commit names their models, so the list is empty.
 */
object HardwareKeyDevices : DeviceFlag(emptyArray())
