package kg

import android.content.Context
import app.feature.MenuEntry
import app.feature.MenuHost
import app.feature.ViewFactory
import app.tiles.TileSpec

/**
 * A feature that shows itself as several home-screen tiles ([getItems]); FeatureShortcutRepository
 * lists them while the feature is enabled. Its MenuHost members go by the names below.
 */
interface ShortcutItemSource : MenuHost {
    fun getItems(): List<TileSpec>
    fun enable(ctx: Context) {}
    fun disable() {}
    fun <T> queryItems(query: T): List<ViewFactory<T>>? = null
    fun getMenuEntries(item: Any?): List<MenuEntry>? = null

    override fun onMenuAttached(context: Context) = enable(context)
    override fun clear2() = disable()
    override fun <T : Any> createChips(context: T): List<ViewFactory<T>>? = queryItems(context)
    override fun getItems(host: Any?): List<MenuEntry>? = getMenuEntries(host)
}
