/*
 * When a gateway manager arrives, opens a version session with a download progress listener and
 * then starts the hourly checking thread.
 */
package app.update2

import app.connection.ConnectionGatewayManager

class ConnectionReadyHandler(private val owner: UpdateManager) : (ConnectionGatewayManager) -> Unit {
    override fun invoke(cgm: ConnectionGatewayManager) {
        owner.versionApi = cgm.createSession(DownloadProgressListener(owner))
        owner.updateThread = Thread(VersionCheckLoop(owner), "checkVersion").also { it.start() }
    }
}
