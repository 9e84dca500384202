package app.chat6

/** Adds messages that changed while a selection is shown to that selection. */
typealias DeletionStateObserver = ReadStateObserver
