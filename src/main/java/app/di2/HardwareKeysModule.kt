package app.di2

import app.feature.FeatureHelper
import app.feature.MenuHost
import app.hardware.HardwareEventSource
import app.module.Module

/**
 * What the hardware keys (app.call.ButtonController) inject: a feature helper for the feature
 * class given as the parameter, and the accessory's button events.
 */
val hardwareKeysModule: Module.() -> Unit = {

    factory<FeatureHelper<*>> { params -> FeatureHelper(params.get<Class<MenuHost>>(0)) }

    factory { HardwareEventSource() }
}
