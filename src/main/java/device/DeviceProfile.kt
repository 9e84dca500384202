package device

import util.Device
import util.DeviceFlag

/**
 * Handsets whose call journal always opens on the missed calls (history's menu). No model of the
 * first commit names one, so the list is empty.
 */
object DeviceProfile : DeviceFlag(emptyArray()) {
    val detected: Boolean get() = Device.has(this)
}
