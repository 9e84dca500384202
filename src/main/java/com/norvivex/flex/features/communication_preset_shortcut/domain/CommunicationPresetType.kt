package com.norvivex.flex.features.communication_preset_shortcut.domain

/** The kind of a communication preset, as the preset creator's screens name it. */
typealias CommunicationPresetType = app.communication.preset.CommunicationType
