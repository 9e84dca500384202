/*
 * Menu host that, when attached, fetches a panel controller from Koin and registers it on the
 * app's shared preferences; clear2 unregisters and stops it. The listener and preferences fields
 * carry that pairing from onMenuAttached to clear2, so clear2 does nothing until a listener has
 * been set.
 */
package app.bluetooth

import android.content.Context
import android.content.SharedPreferences
import app.feature.MenuEntry
import app.feature.MenuHost
import app.feature.ViewFactory
import app.features2.FeatureManager
import app.log.AppLogger
import app.settings.AppPreferences
import com.norvivex.connectiongateway.retrofit.sse.dto.Event
import com.norvivex.flex.DeviceState
import org.koin.core.Koin
import koin.KoinComponent
import koin.get
import koin.inject
import app.connection2.MessageSink

class SettingsPlugin : MenuHost, KoinComponent {

  private val preferencesHelper: AppPreferences by inject()
  private val featureFlags: DeviceState by inject()
  private val analytics: FeatureManager by inject()
  var listener: PanelController? = null
  var preferences: SharedPreferences? = null

  override fun getKoin(): Koin = KoinComponent.KoinLocator.getKoinInstance()

  override fun onMenuAttached(ctx: Context) {
    AppLogger.verbose { "enable" }

    listener = get<PanelController>()
    preferences = preferencesHelper.getPreferences(ctx).also {
      // listener was assigned just above, so the non-null assertion holds; registration is skipped
      // when getPreferences returns null.
      it?.registerOnSharedPreferenceChangeListener(listener!!)
    }

    // When the device state disallows the package, the feature manager disables this plugin's
    // class.
    if (!featureFlags.isPackageAllowed) {
      analytics.disableFeature(SettingsPlugin::class.java)
    }
  }

  override fun getStore(): MessageSink? = null

  override fun getItemList(): Collection<Event>? = null

  override fun canShow(ctx: Context) = true

  override fun clear2() {
    listener?.let {
      AppLogger.verbose { "disable" }

      preferences?.unregisterOnSharedPreferenceChangeListener(it)
      // Only preferences is cleared, not listener, so a later clear2 still calls stop.
      preferences = null
      it.stop()
    }
  }

  override fun getItems(item: Any?): List<MenuEntry> =
      ArrayList()

  override fun <T : Any> createChips(item: T?): List<ViewFactory<T>> =
      ArrayList()

  override fun getMenuEntry(): MenuEntry? = null

}
