package widgets

import app.feature.SelectionActionMode

/** Something whose selection can be cleared; its Listener hears of it as the selection mode's clear listener. */
interface Clearable {
    interface Listener : SelectionActionMode.OnClearListener
}
