/*
 * Watches the current user from the contact store, reads its "trgm" config as a role, and rebuilds
 * this feature's single menu entry whenever that role changes. SUPERVISOR gets an entry opening
 * the supervisor placement fragment, and every other role gets the regular placement fragment,
 * with the role stored in the entry's bundle. getMenuEntry returns whatever entry was built last,
 * so it is null until onMenuAttached has subscribed and the first role has arrived. When an entry
 * is replaced, the feature is disabled and enabled again through the feature manager so the new
 * entry is picked up; clear2 ends the subscription.
 */
package app.beacon6

import android.content.Context
import android.os.Bundle
import com.norvivex.connectiongateway.retrofit.sse.dto.Event
import com.norvivex.flex.FlexConfig.UserRole
import com.norvivex.flex.ctech.R
import core.Store
import app.features2.FeatureManager
import app.contacts.ContactStore
import app.disposables.CompositeDisposable
import app.rx.ext.plusAssign
import app.log.SilentCrashHandler
import app.feature.ActionOrder
import app.feature.MenuEntry
import app.feature.MenuHost
import app.feature.MenuItemBuilder
import app.feature.SimpleItemArgs
import app.feature.ViewFactory
import koin.KoinComponent
import org.koin.core.component.inject
import placement.BeaconPlacementFragment
import supervisor.SupervisorBeaconPlacementFragment
import users.User

/**
 * This class presents other layouts for different user roles.
 */
class BeaconPlacementFeature : MenuHost, KoinComponent {

  private val navigator: FeatureManager by inject()

  private val accessRightsProvider: ContactStore by inject()

  /**
   * Entry built for the latest role; the filter below reads the role back out of its bundle to
   * skip rebuilding for the same role.
   */
  private var host: MenuEntry? = null

  private val disposables = CompositeDisposable()

  override fun getStore(): Store? = null

  override fun onMenuAttached(ctx: Context) {
    // switchMap drops the previous user's config stream when a new user arrives, so only the
    // current user's role is followed.
    disposables += accessRightsProvider.observeContacts()
      .switchMap { user: User ->
        user.observeConfig("trgm").map { UserRole.byCode[user.getConfig("trgm")] ?: UserRole.CONSUMER }
      }
      .distinctUntilChanged()
      .filter {
        // skip the role the current entry was already built for
        (host?.args?.bundle?.getSerializable("beacon_placement_access_rights_args") as? UserRole) != it
      }
      .map {
        MenuItemBuilder(ctx, BeaconPlacementFeature::class.java).apply {
          titleRes = R.string.action_beacon_placement
          iconRes = R.drawable.ic_map_goto
          pressedColor = R.color.navigation_drawer_inactive
          activeColor = R.color.navigation_drawer_active
          inactiveColor = R.color.navigation_drawer_active
          order = ActionOrder.getOrder(BeaconPlacementFeature::class.java)
          checkable = true
          args = SimpleItemArgs(
            if (it == UserRole.SUPERVISOR)
              SupervisorBeaconPlacementFragment::class.java.name
            else
              BeaconPlacementFragment::class.java.name,
            Bundle().apply {
              putSerializable(
                "beacon_placement_access_rights_args",
                it
              )
            },
            true,
            false,
          )
        }.build()
      }
      .subscribe(
        {
          // Only a replacement triggers the restart; the first entry for a freshly attached
          // feature is just stored.
          val reinitRequired = host != null
          host = it
          // The hasFeature check keeps this from enabling the feature when the manager does not
          // currently hold it.
          if (reinitRequired && navigator.hasFeature(
              BeaconPlacementFeature::class.java
            )
          ) {
            // Access rights for the current user has been changed, re-initialize current feature
            navigator.disableFeature(BeaconPlacementFeature::class.java)
            navigator.enableFeature(BeaconPlacementFeature::class.java)
          }
        },
        { SilentCrashHandler(it) })
  }

  override fun clear2() {
    // Stops role updates; host keeps the last built entry.
    disposables.clear()
  }

  override fun canShow(context: Context) = true

  override fun getItemList(): MutableCollection<out Event>? = null

  override fun <T : Any?> createChips(item: T): MutableList<ViewFactory<T>> {
    return mutableListOf()
  }

  override fun getItems(uri: Any?): MutableList<MenuEntry> {
    return mutableListOf()
  }

  override fun getMenuEntry(): MenuEntry? {
    return host
  }
}
