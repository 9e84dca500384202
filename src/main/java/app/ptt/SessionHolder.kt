package app.ptt

/** The PTT engine's state as its session listeners are handed it (with its engine as owner). */
typealias SessionHolder = PttManagerImpl.SessionHolder
