package util

/**
 * A trait that some device models have; [models] are their Build.MODEL names. No model of the
 * first commit names one, so the lists are empty.
 */
open class DeviceFlag(val models: Array<String>)

/** Checks on the device the app runs on. */
object Device {
    fun has(flag: DeviceFlag): Boolean = app.util.matchesAnyModel(*flag.models)

    fun isModel(model: String): Boolean = app.util.isModel(model)
}
