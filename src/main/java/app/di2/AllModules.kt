package app.di2

import app.dsl.module

/**
 * Gathers every registration block into one list so startup can load them together. Each object
 * here is a (Module) -> Unit function that module() turns into a module.
 */
object AllModules {

    // Only the modules that compile so far are listed; each other module of the app is added here
    // as its bound classes come into the build (CoreKoinModule.kt declares coreKoinModule,
    // EmergencyKoinModule.kt utilityKoinModule, DataKoinModule.kt dataKoinModule, ConfigKoinModule.kt
    // configKoinModules).
    val modules = arrayListOf(
        module(AppModules.appModule),
        module(EmptyModule)
    )
}
