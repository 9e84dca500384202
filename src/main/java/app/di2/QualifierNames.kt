package app.di2

/** The qualifier names the app's definitions share. */
typealias LifecycleDefinitions = app.di.Definitions

/** Names the key-value store factory that the local stores are built from. */
const val KeysFactoryClass = "KeysFactoryClass"

/** Names the utility key store of the emergency definitions. */
const val KeysUtilityClass = "KeysUtilityClass"
