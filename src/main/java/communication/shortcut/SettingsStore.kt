package communication.shortcut

/** The store SettingsProvider makes, one per lookup; nothing calls a member of it. */
class SettingsStore
