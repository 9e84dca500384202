package app.schema

/** The hot buttons panel's "more" toggle (kind 1: show or hide the buttons list) under the name the panel imports. */
typealias IndexedClickListener = app.dialog.ActionClickListener
