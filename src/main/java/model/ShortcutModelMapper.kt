package model

/** Builds status-message shortcuts: the stored row of a new one, and the home tile of a stored one. */
typealias ShortcutModelMapper = mappers.CallDataStore
