package storage

/** A stored communication preset (its receivers, type, title and slot) under the name the preset repository uses. */
typealias ShortcutEntry = com.norvivex.flex.service.managers.store.model.CommunicationPresetShortcut
