/*
 * Turns a ConnectionGatewayManager into an Observable of the raw download response for the stored
 * file uuid, by calling its file transfer client.
 */
package filetransfer

import app.connection.ConnectionGatewayManager

internal class ConnectionLookup(private val fileUuid: String) :
    io.reactivex.functions.Function<ConnectionGatewayManager, io.reactivex.Observable<retrofit2.Response<okhttp3.ResponseBody>>> {
    override fun apply(connectionGatewayManager: ConnectionGatewayManager): io.reactivex.Observable<retrofit2.Response<okhttp3.ResponseBody>> {
        return connectionGatewayManager.getFileTransferClient().downloadFile(fileUuid)
    }
}
