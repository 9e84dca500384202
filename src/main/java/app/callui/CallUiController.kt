package app.callui

/** The hub's call event bus (its `app.calls.CallManager2` key) under the name the individual call tells of ringing and ending. */
typealias CallUiController = app.calls.CallManager2
