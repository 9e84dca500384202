package status

/** The yellow alarm state; see state.ViewState. */
typealias ViewState = state.ViewState
