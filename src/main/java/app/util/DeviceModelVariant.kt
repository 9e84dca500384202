package app.util

/** Whether this build is the device-model variant with the given flavour id (as util.isDeviceVariant). */
fun isDeviceModel(id: Int): Boolean = util.isFlavor(id)
