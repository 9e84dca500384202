package fallback

/** EmergencyRedFragmentVideo's name for the fallback key handler provider. */
typealias FallbackKeyHandlerProvider = app.keys.fallback.FallbackKeyHandlerProvider
