package app.ptt

/** The PTT manager's state holder under the name the licence listener casts to. */
typealias SessionHolder = PttManagerImpl.SessionHolder
