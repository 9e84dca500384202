/*
 * Starts zone selection syncing once, when the "alzm" preference is true, and otherwise asks the
 * feature manager to disable this feature. The started flag ties the two lifecycle calls together:
 * onMenuAttached runs init only while it is false, and clear2 does nothing unless init has run.
 * clear2 stops the controller and then navigates to the zones dialog. The menu-related methods
 * return null or nothing, so this feature adds no menu entry.
 */
package app.zone2

import android.content.Context
import com.norvivex.connectiongateway.retrofit.sse.dto.Event
import com.norvivex.flex.features.channel_list.zones_view.ZonesDialog
import app.config.PreferenceStore
import connection2.ConnectionManager
import app.connection2.AppProvider
import core.Store
import app.emergency9.EmergencyManager
import app.features2.FeatureManager
import app.feature.MenuEntry
import app.feature.MenuHost
import app.feature.ViewFactory
import navigation.Navigator
import koin.KoinComponent
import org.koin.core.component.inject
import app.settings.AppPreferences

class ZonesSyncFeature : MenuHost, KoinComponent {

  private val featureToggles = AppProvider.getComponent(PreferenceStore::class.java)

  private val settings: AppPreferences by inject()

  /**
   * Set just before init and cleared in clear2, so a later attach can start the controller again.
   */
  private var started = false

  /**
   * Created on first init and then reused by every later start and stop.
   */
  val syncController: ZoneSelection by lazy {
    ZoneSelection(
      AppProvider.getComponent(PreferenceStore::class.java),
      AppProvider.getComponent(ConnectionManager::class.java),
      EmergencyManager(),
      settings
    )
  }

  override fun onMenuAttached(ctx: Context) {
    // A null result counts as disabled, just like false.
    val enabled = featureToggles.getBoolean("alzm") == true
    if (enabled) {
      if (!started) {
        started = true
        syncController.init()
      }
    } else {
      val featureManager = AppProvider.getComponent(FeatureManager::class.java)
      featureManager.disableFeature(ZonesSyncFeature::class.java)
    }
  }


  override fun getStore(): Store? = null

  override fun getMenuEntry(): MenuEntry? = null

  override fun canShow(context: Context) = true

  override fun <T : Any?> createChips(item: T): MutableList<ViewFactory<T>>? = null

  override fun getItems(uri: Any?): MutableList<MenuEntry>? = null

  override fun clear2() {
    // Without this guard, clear2 would stop a controller that was never started and would navigate
    // to the dialog.
    if (!started) return
    started = false
    syncController.stop()
    val navigator = AppProvider.getComponent(Navigator::class.java)
    navigator.navigateTo(
      ZonesDialog::class.java
    )
  }

  override fun getItemList(): MutableCollection<out Event>? = null
}
