package features

/**
 * Device models that run the app without a usable screen, beside the key-receiver and chipset lists
 * AndroidDeviceState also checks. None is known beyond those lists yet.
 */
object FeatureFlags {
    val MODELS: Array<String> = emptyArray()
}
