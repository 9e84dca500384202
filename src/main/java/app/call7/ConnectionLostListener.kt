/*
 * Watches connection state changes. Only when the state is ConnectionLost does it log and fire
 * SetCallEventB into the call state machine; every other state is ignored.
 */
package app.call7

import app.log.AppLogger
import connection2.ConnectionInfo
import connection2.ConnectionService

class ConnectionLostListener(
  private val callController: CallController
) : ConnectionService {
  override fun onConnectionStateChanged(connectionInfo: ConnectionInfo) {
    if (connectionInfo.state == ConnectionInfo.ConnectionState.ConnectionLost) {
      AppLogger.verbose(CallController.ConnectionLostLogMessage)
      callController.callStateMachine.fire(SetCallEventB())
    }
  }
}
