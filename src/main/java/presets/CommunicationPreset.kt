// The stored communication preset row, as the preset tile's presenter is handed it (ArgumentsBuilder.shortcutOf).
package presets
typealias CommunicationPreset = com.norvivex.flex.service.managers.store.model.CommunicationPresetShortcut
