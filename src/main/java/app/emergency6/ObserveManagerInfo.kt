/*
 * Mirrors the plugin listener's enabled flag onto the view through setEmergencyActive, keeping the
 * subscription in the loader's subscriptions.
 */
package app.emergency6

import app.bluetooth.SettingsPlugin
import app.emergency.view.EmergencyView

class ObserveManagerInfo(
    private val loader: EmergencyEventsLoader,
    private val manager: EmergencyView
) : (SettingsPlugin) -> Unit {

  override fun invoke(plugin: SettingsPlugin) {
    // A plugin whose listener is null is ignored, and no subscription is made.
    plugin.listener?.let { listener ->
      loader.subscriptions.add(listener.observeEnabled()
          .subscribe { enabled -> manager.setEmergencyActive(enabled) })
    }
  }
}
