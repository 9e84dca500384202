// The stored communication preset shortcuts under the name the config sync imports.
package preset

typealias ShortcutRepository = app.communication.preset.ShortcutRepository
