/*
 * Whatever Boolean it receives, launches the app when the hotkey target devices match any model;
 * otherwise it navigates to destination 5.
 */
package app.startup2

import app.hotkey.HotkeyReceiver
import app.util.matchesAnyModel

class RouteOnResult(
    private val presenter: ConnectionViewModel
) : (Boolean) -> Unit {
    override fun invoke(isConnectedServer: Boolean) {
        if (HotkeyReceiver.targetDevices.matchesAnyModel()) {
            presenter.launchApp()
            return
        }

        presenter.navigate(5)
    }
}
