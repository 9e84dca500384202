/*
 * Builds the selector's shortcut list by merging shortcuts from the shortcut store with shortcuts
 * derived from feature changes. Feature changes are screened by getFeatureFilter, turned into
 * items by shortcutByFeature and passed through the store's applySelector. Every item then updates
 * a shared cache keyed by shortcut id, and the whole cache is emitted as one list once 250 ms pass
 * without new items.
 */
package shortcut2

import app.features2.FeatureManager
import app.feature.CountSource
import app.log.AppLogger
import app.tiles.BadgeConfig
import app.ui.base.SchedulerProvider
import feature.status.StatusFeature
import kg.ShortcutFeature
import kg.ShortcutItemProvider
import kg.ShortcutItemSource
import mp.Observable
import og.ActionShortcut
import x7.CallStatusRepository
import xn.FeatureContainerOut
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit

class FeatureShortcutRepository(
    val shortcutStore: ShortcutRepository2,
    private val featureManager: FeatureManager,
    private val featureLauncher: CallStatusRepository,
    private val schedulerProvider: SchedulerProvider
) {

    /**
     * Keyed by shortcutId, so a later item replaces an earlier one with the same id. It is public
     * so the owning repository can empty it on reset.
     */
    val cache = ConcurrentHashMap<Int, ActionShortcut>()

    fun selectorShortcuts(): Observable<List<ActionShortcut>> {
        return shortcutStore.observeShortcuts()
            .mergeWith(featureManager.observeFeatureChanges()
                .filter { it.getFeatureFilter() }
                .map { it.shortcutByFeature() }
                .concatMapIterable { it })
            .doOnNext { item -> updateCache(item) }
            .debounce(250L, TimeUnit.MILLISECONDS)
            .map { cache.values.toList() }
            .subscribeOn(schedulerProvider.computation())
    }

    /**
     * An inactive item removes its id, so a disabled feature's shortcut is missing from the next
     * emitted list.
     */
    private fun updateCache(item: ActionShortcut) {
        if (item.active) {
            cache[item.shortcutId] = item
        } else {
            cache.remove(item.shortcutId)
        }
    }

    /**
     * The first matching branch wins, so a ShortcutFeature is rejected even if it is also an item
     * provider or source.
     */
    private fun FeatureContainerOut.getFeatureFilter(): Boolean {
        // A feature that is not running has no shortcut.
        val feature = this.feature ?: return false
        val featureEnabled = enabled && featureManager.isFeatureEnabled(feature::class.java)
        // Custom shortcut features follow the enabled state; others are decided by their menu entry
        return when (feature) {
            is ShortcutFeature -> false
            is StatusFeature -> true
            is ShortcutItemProvider, is ShortcutItemSource -> featureEnabled
            else -> feature.menuEntry != null && !feature.menuEntry!!.isEnabled
        }
    }

    private fun FeatureContainerOut.shortcutByFeature(): List<ActionShortcut> {
        // Only containers that passed getFeatureFilter, which rejects a null feature, reach this
        // method from selectorShortcuts.
        val f = feature!!
        val shortcutItems: List<ActionShortcut>
        if (f is ShortcutItemProvider) {
            AppLogger.warning { "shortcutByFeature custom f=${f::class.java.simpleName} e=${enabled}" }
            shortcutItems = listOf(f.item)
        } else if (f is ShortcutItemSource) {
            AppLogger.warning { "shortcutByFeature multi custom f=${f::class.java.simpleName}" }
            shortcutItems = f.getItems()
        } else {
            AppLogger.warning { "shortcutByFeature f=${f::class.java.simpleName}" }
            val action = f.menuEntry ?: throw IllegalStateException("Drawer action can't be null!")
            // A feature that is not a CountSource gets an empty badge stream. The click handler
            // launches the feature by its canonical class name.
            val observable = (f as? CountSource)?.observeCount() ?: Observable.empty()
            val badgeConfig = BadgeConfig(
                action.title,
                action.icon,
                observable
            ) { featureLauncher.launch(f::class.java.canonicalName) }
            // This carries the container's enabled flag, so updateCache drops the shortcut when
            // the feature is disabled.
            badgeConfig.active = enabled
            shortcutItems = listOf(badgeConfig)
        }
        return shortcutItems.map { it -> shortcutStore.applySelector(it.shortcutId, it) }
    }
}
