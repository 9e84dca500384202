package shortcut.ui

import com.norvivex.flex.service.managers.store.model.CommunicationPresetShortcut
import communication.shortcut.CommunicationPresetShortcutPresenter

/** A communication preset tile of the home list. */
typealias PresetShortcutItem = CommunicationPresetShortcutPresenter

/** Builds a home tile from its stored row, with the row's position and shortlist flag. */
class PresetShortcutItemMapper {
    fun mapFrom(row: CommunicationPresetShortcut): PresetShortcutItem =
        CommunicationPresetShortcutPresenter(row).apply {
            position = row.position
            shortlisted = row.shortlisted
        }
}
