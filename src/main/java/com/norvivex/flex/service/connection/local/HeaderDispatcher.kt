package com.norvivex.flex.service.connection.local

import java.net.InetAddress

/**
 * Holds one received header and its sender; run uses neither.
 */
internal class HeaderDispatcher(
    private val connection: LocalConnection,
    private val header: Local.Header,
    private val source: InetAddress
) : Runnable {

    override fun run() {
        // received headers are not acted upon
    }
}
