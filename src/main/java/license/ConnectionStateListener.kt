/*
 * Turns connection state changes into the interactor's license event stream. The value is true
 * when the connection is lost, disconnected, waiting to reconnect or logged out, and false for any
 * other state.
 */
package license

import connection2.ConnectionInfo
import connection2.ConnectionService

class ConnectionStateListener(private val checkInteractor: LicenseCheckInteractor) : ConnectionService {
    override fun onConnectionStateChanged(connectionInfo: ConnectionInfo) {
        val isLost = connectionInfo.getState() == ConnectionInfo.ConnectionState.ConnectionLost ||
                connectionInfo.getState() == ConnectionInfo.ConnectionState.Dissconnected ||
                connectionInfo.getState() == ConnectionInfo.ConnectionState.WaitingReconnect ||
                connectionInfo.getState() == ConnectionInfo.ConnectionState.Logout

        // After duplicates are dropped, a true value reaches PlaybackStartFunction, which sets
        // activeSubject to true and so keeps the buffered audio from playing.
        checkInteractor.licenseEventSubject.onNext(isLost)
    }
}
