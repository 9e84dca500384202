package shortcut.model

/** A communication preset tile as the repository hands it on: the stored row itself. */
typealias PresetShortcut = com.norvivex.flex.service.managers.store.model.CommunicationPresetShortcut
