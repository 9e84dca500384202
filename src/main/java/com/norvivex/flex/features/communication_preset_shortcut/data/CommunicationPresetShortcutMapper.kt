package com.norvivex.flex.features.communication_preset_shortcut.data

import com.norvivex.flex.service.managers.store.model.CommunicationPresetShortcut
import shortcut.model.PresetShortcut

/** Between stored rows and the repository's tiles, which are the rows themselves (PresetShortcut). */
class CommunicationPresetShortcutMapper {
    fun mapFrom(row: CommunicationPresetShortcut): PresetShortcut = row

    fun mapTo(shortcut: PresetShortcut): CommunicationPresetShortcut = shortcut
}
