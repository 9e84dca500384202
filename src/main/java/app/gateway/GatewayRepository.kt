package app.gateway

import app.adapters.ValviRoControls
import app.adapters.ValviRoSource

/**
 * The lone-worker gateway (ValviRoGatewayRepository): the user's LWP properties and dispatcher,
 * activation, and switching the user's LWP subscription on or off.
 */
interface GatewayRepository : ValviRoSource, ValviRoControls {
    fun updateLwpUserState(isLwpChecked: Boolean)
}
