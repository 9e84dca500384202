package com.norvivex.flex.service.connection.local

import app.log.CrashLog

/**
 * A peer seen on the local network. Each registration it sends reposts this as a 15 s timeout;
 * when the timeout runs, the peer is gone: it goes offline as of the last time it was seen.
 */
internal class SessionState(private val session: Int, private val connection: LocalConnection) : Runnable {
    @Volatile var lastSeen: Long = 0

    override fun run() {
        CrashLog.debug("LocalProtocol", "=session timeout $session lastSeen=$lastSeen")
        connection.sessionStates.remove(session)
        connection.onUserOffline(session, lastSeen)
    }
}

/** The per-peer state the local connection keeps, by session. */
internal typealias MessageStore = SessionState
