package app.chat6

/** The "delete selected" action of the selection bar. */
typealias DeleteSelectedAction = UndoDeleteAction
