package app.util

import app.settings.AppPreferences
import org.koin.core.context.GlobalContext

/**
 * Whether emergencies are switched off on this device (the `emergency_disabled` setting): then an
 * emergency is not dispatched to its message and call fallbacks.
 */
fun isEmergencyDispatchDisabled(): Boolean =
    GlobalContext.get().get<AppPreferences>(AppPreferences::class, null, null).isEmergencyDisabled()
