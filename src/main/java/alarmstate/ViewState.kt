package alarmstate

/** The yellow alarm state; see state.ViewState. */
typealias ViewState = state.ViewState
