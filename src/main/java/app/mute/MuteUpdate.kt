package app.mute

/** A change of the mute button's state, as the conference screen's view model receives it. */
typealias MuteUpdate = MuteState
