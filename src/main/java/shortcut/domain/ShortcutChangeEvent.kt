package shortcut.domain

/** What changed in the preset tiles' store; each change makes the tile list read again. */
enum class ShortcutChangeEvent { CREATE, UPDATE, DELETE }
