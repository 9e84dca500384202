// The stored communication preset row under the name this package's callers import.
package presets

typealias CommunicationPresetShortcut = com.norvivex.flex.service.managers.store.model.CommunicationPresetShortcut
