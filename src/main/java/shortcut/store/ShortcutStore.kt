package shortcut.store

/**
 * The shortcut store that the chat channel tiles require to be in place before they are built;
 * Koin builds it without arguments (SimpleServiceDefinition). The tiles call nothing on it.
 */
class ShortcutStore
