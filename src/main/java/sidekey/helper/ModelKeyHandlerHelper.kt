package sidekey.helper

/** The call controls the Hytera key handler drives from the PTT screen (as the user list's search does). */
typealias ModelKeyHandlerHelper = app.call.ButtonController
