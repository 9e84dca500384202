package ptt

/** The own PTT state (off, on, blocked) under the name the talker relay uses. */
typealias PttState = app.call.PttState
