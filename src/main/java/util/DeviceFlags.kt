package util

/** Whether this build is the device variant with the given flavour id, as the video call screen asks. */
object DeviceFlags {
    fun isEnabled(id: Int): Boolean = isDeviceVariant(id)
}
