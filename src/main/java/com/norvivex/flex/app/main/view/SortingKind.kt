package com.norvivex.flex.app.main.view

/** Which list the sort dialog orders; its name travels in the dialog's arguments. */
enum class SortingKind {
    CHANNELS,
    USERS,
    PLAYERS
}
