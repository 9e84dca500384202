/*
 * Maps a ConnectionGatewayManager to settings().userSettings(), returned typed as Any.
 */
package position

import app.connection.ConnectionGatewayManager

private object UserSettingsExtractor : (ConnectionGatewayManager) -> Any {
    override fun invoke(manager: ConnectionGatewayManager): Any =  manager.settings().userSettings()
}
