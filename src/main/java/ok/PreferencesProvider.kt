package ok

/** The app's shared preferences provider under the name the E2E settings screen imports. */
typealias PreferencesProvider = settings.PreferencesProvider
