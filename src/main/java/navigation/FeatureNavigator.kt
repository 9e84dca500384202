/*
 * Follows the home tab selected in ContactStore, maps it through featureClasses to a feature class
 * and exposes that feature's menu entry as its own. onMenuAttached must run first. It sets
 * currentMode and currentFeature without launching, then subscribes to tab changes and to feature
 * changes for the current tab, and both call applyMode with a relaunch. Dependencies come lazily
 * from Koin, and the subscriptions are kept in disposables for clear2.
 */
package navigation

import android.content.Context
import android.content.Intent
import app.channels.ChannelListPresenter
import com.norvivex.connectiongateway.retrofit.sse.dto.Event
import com.norvivex.flex.FlexConfig
import com.norvivex.flex.LauncherHook
import app.contacts.ContactStore
import koin.KoinLocator
import core.MenuOptions
import app.features2.FeatureManager
import kg.ShortcutFeature
import kotlin.LazyThreadSafetyMode
import app.log.AppLogger
import app.log.SilentCrashHandler
import app.map5.MapFeature
import app.feature.MenuEntry
import app.feature.MenuHost
import app.feature.ViewFactory
import schedulers.SchedulerProvider
import screens.toHomeTab
import feature.users.UserListFeature

/** Routes the home tabs to the features that provide their menu entries. */
class FeatureNavigator : MenuHost, qr.KoinLookupComponent {
    val launcherLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().a.c().c<LauncherHook>(LauncherHook::class, null, null)
    }
    /**
     * Kotlin's default lazy is synchronized too, so all four dependencies are created at most
     * once.
     */
    val settingsLazy = lazy { KoinLocator.get(ContactStore::class.java) }
    val featureManagerLazy = lazy { KoinLocator.get(FeatureManager::class.java) }
    val schedulerLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().a.c().c<SchedulerProvider>(SchedulerProvider::class, null, null)
    }

    /**
     * PTT has no entry in featureClasses, so until a mapped tab is selected, resolveFeature gets
     * null and currentFeature stays null.
     */
    var currentMode = FlexConfig.HomeTab.PTT
    var currentFeature: MenuEntry? = null
    /**
     * Holds the two subscriptions made in onMenuAttached; clear2 is the only other code that
     * touches it.
     */
    var disposables = pp.a_2()

    val featureClasses: Map<FlexConfig.HomeTab, Class<out MenuHost>> = mapOf(
        FlexConfig.HomeTab.MY_NORVIVEX to ShortcutFeature::class.java,
        FlexConfig.HomeTab.USER_LIST to UserListFeature::class.java,
        FlexConfig.HomeTab.GROUP_LIST to ChannelListPresenter::class.java,
        FlexConfig.HomeTab.MAP to MapFeature::class.java
    )

    override fun onMenuAttached(context: Context) {
        applyMode(context, false)

        val gatewaySettings = settingsLazy.value
        // Only a tab different from currentMode causes a relaunch. applyMode then reads the
        // selection again from getSelected rather than using the emitted value.
        disposables.c(
            gatewaySettings.observeContacts()
                .map { it.toHomeTab() }
                .filter { it != currentMode }
                .subscribe({
                    applyMode(context, true)
                }, { SilentCrashHandler(it) })
        )

        disposables.c(
            getFeatureManager()
                .observeFeatureChanges()
                .filter {
                    // Passes only when the current tab maps to a class, the change concerns that
                    // class, and its resolved entry differs from currentFeature. For example,
                    // disabling MapFeature while on MAP resolves to null and triggers a relaunch.
                    featureClasses[currentMode] != null &&
                        featureClasses[currentMode] == it.featureClass &&
                        currentFeature != resolveFeature(it.featureClass)
                }
                .observeOn(schedulerLazy.value.mainThread())
                .subscribe({
                    applyMode(context, true)
                }, { SilentCrashHandler(it) })
        )
    }

    /**
     * Returns null for a null class or a disabled feature. Otherwise it returns the menu entry of
     * the feature the manager gives back, which may itself be null.
     */
    fun resolveFeature(featureClass: Class<out MenuHost>?): MenuEntry? {
        var menuEntry: MenuEntry? = null
        if (featureClass != null) {
            if (getFeatureManager().isFeatureEnabled(featureClass)) {
                menuEntry = getFeatureManager().getFeature(featureClass)?.getMenuEntry()
            }
        }
        return menuEntry
    }

    // Re-reads the selected home tab and, when forceLaunch is set, restarts the launcher activity on a fresh task.
    fun applyMode(context: Context, forceLaunch: Boolean) {
        currentMode = settingsLazy.value.getSelected().toHomeTab()
        currentFeature = resolveFeature(featureClasses[currentMode])

        AppLogger.debug { "applyAction $forceLaunch $currentFeature ${featureClasses[currentMode]}" }

        if (forceLaunch) {
            val launchIntent = launcherLazy.value.createLaunchIntent(context)
            // FLAG_ACTIVITY_CLEAR_TASK only works together with FLAG_ACTIVITY_NEW_TASK; together
            // they clear the existing task so the launcher starts on a fresh one.
            context.startActivity(
                launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            )
        }
    }

    override fun canShow(context: Context): Boolean {
        return true
    }

    /**
     * Null until applyMode has run, and whenever the selected tab has no enabled feature.
     */
    override fun getMenuEntry() = currentFeature

    override fun <T> createChips(item: T): List<ViewFactory<T>>? = null

    override fun getStore(): MenuOptions? = null

    override fun clear2() {
        disposables.d()
    }

    override fun getItems(item: Any?): List<MenuEntry>? = null

    fun getFeatureManager(): FeatureManager {
        return featureManagerLazy.value
    }

    override fun getItemList(): Collection<Event>? = null
}
