package com.norvivex.flex.service.tmanager

/** The connection state the local-group manager keeps (the same holder as the server's). */
typealias ConnectionStateImpl = ConnectionStateHolder
