package filetransfer

import app.connection.ConnectionGatewayManager

/**
 * Returns whatever downloadFile gives back for this uuid, without changing it.
 */
internal class ConnectionLookup(private val fileUuid: String) :
    Function1<ConnectionGatewayManager, Any?> {
    override fun invoke(connectionGatewayManager: ConnectionGatewayManager): Any? {
        return connectionGatewayManager.getFileTransferApi().downloadFile(fileUuid)
    }
}
