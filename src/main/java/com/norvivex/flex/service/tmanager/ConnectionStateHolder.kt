package com.norvivex.flex.service.tmanager

import connection2.ConnectionInfo

/**
 * The connection manager's own, mutable ConnectionInfo. Each update says whether it changed
 * anything, and snapshot() gives the copy that is published.
 */
class ConnectionStateHolder : ConnectionInfo() {
    fun updateState(newState: ConnectionState): Boolean {
        if (state == newState) return false
        state = newState
        return true
    }

    fun updateReason(newReason: Int): Boolean {
        if (reason == newReason) return false
        reason = newReason
        return true
    }

    /** How the link is made (the local group sets "WiFi Direct"). */
    var connectionType: String? = null

    fun snapshot(): ConnectionStateHolder = (copyTo(ConnectionStateHolder()) as ConnectionStateHolder).also { it.connectionType = connectionType }
}
