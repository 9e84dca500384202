/*
 * Supplies the privacy policy drawer entry and switches the matching feature on or off from the
 * selected contact's access policy. onMenuAttached subscribes to the store's allow_stngs entries
 * and builds the menu item. The subscription lives in disposables until clear2 runs, and
 * getMenuEntry returns null before attachment. The other MenuHost members offer no chips, store or
 * items.
 */
package home

import app.contacts.selected
import android.content.Context
import app.contacts.ContactStore
import app.feature.ActionOrder
import app.feature.MenuEntry
import app.feature.MenuHost
import app.feature.MenuItemBuilder
import app.feature.ViewFactory
import app.features2.FeatureManager
import app.log.SilentCrashHandler
import app.model.getAllowSettings
import app.settings.AppPreferences
import com.norvivex.connectiongateway.retrofit.sse.dto.Event
import com.norvivex.flex.FlexConfig.RemoteAccessPolicy
import com.norvivex.flex.ctech.R
import emergency2.PrivacyPolicyHandler
import app.connection2.MessageSink
import org.koin.core.Koin

class HomePresenter : MenuHost, qr.KoinLookupComponent {
    var drawerState: MenuItemBuilder.BuiltMenuItem? = null

    /**
     * Each dependency is looked up through getKoin() on first access, under a lock.
     */
    private val homeService: FeatureManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().a.c().c(FeatureManager::class, null, null)
    }
    private val userSettings: ContactStore by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().a.c().c(ContactStore::class, null, null)
    }
    private val mapConfig: AppPreferences by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().a.c().c(AppPreferences::class, null, null)
    }
    private val disposables = pp.a_2()

    override fun onMenuAttached(context: Context) {
        disposables.add(
                settings.searchEmails("allow_stngs")
                        .filter { (inboxId) ->
                            val active = settings.selected
                            inboxId == active.id && !mapConfig.privacyPolicyAccepted
                        }
                        .map { (_, _, url) -> url }
                        .distinctUntilChanged()
                        .subscribe({ accessPolicy ->
                            mapConfig.accessKey = accessPolicy
                            // The code is saved before the switch. FORBIDDEN_ALL_AND_PREVENT_URL
                            // enables this feature, and any other result disables it.
                            when (RemoteAccessPolicy.fromCode(accessPolicy)) {
                                RemoteAccessPolicy.FORBIDDEN_ALL_AND_PREVENT_URL -> homeService.enableFeature(javaClass)
                                else -> homeService.disableFeature(javaClass)
                            }
                        }, {
                            SilentCrashHandler(it)
                        })
                )
        drawerState = MenuItemBuilder(context, javaClass).apply {
            titleRes = R.string.privacy_policy
            iconRes = R.drawable.ic_prvacy_policy_inactive
            pressedColor = R.color.navigation_drawer_inactive
            activeColor = R.color.navigation_drawer_active
            inactiveColor = R.color.navigation_drawer_active
            order = ActionOrder.getOrder(this@HomePresenter.javaClass)
            // Visibility is computed once here, with the same condition on which the subscription
            // enables the feature; the subscription itself never changes this item.
            visible = !mapConfig.privacyPolicyAccepted && getAllowSettings(settings.selected) == RemoteAccessPolicy.FORBIDDEN_ALL_AND_PREVENT_URL
            checkable = true
            action = PrivacyPolicyHandler.sentryHandler
        }.build() as MenuItemBuilder.BuiltMenuItem
    }

    /**
     * Null until onMenuAttached has run.
     */
    override fun getMenuEntry(): MenuEntry? {
        return drawerState
    }

    override fun getKoin(): Koin {
        return qr.KoinLookupComponent.SharedKoin.a()
    }

    override fun <T> createChips(item: T): List<ViewFactory<T>>? {
        return null
    }

    override fun clear2() {
        disposables.d()
    }

    val settings get() = userSettings

    override fun canShow(context: Context): Boolean {
        return true
    }

    override fun getStore(): MessageSink? = null
    override fun getItemList(): Collection<Event>? = null

    override fun getItems(item: Any?): List<MenuEntry>? {
        return null
    }
}
