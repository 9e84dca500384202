package flags

import util.isDeviceVariant

/** Whether this build is the device variant with the given flavour id (its MTU and camera quirks). */
object BuildFlags {
    fun isSet(id: Int): Boolean = isDeviceVariant(id)
}
