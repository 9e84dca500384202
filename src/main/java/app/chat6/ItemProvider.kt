package app.chat6

import app.feature.ItemsProvider
import app.feature.MenuEntry

/** Hands the selection bar a fixed list of actions, whatever the host. */
class ItemProvider(private val actions: List<MenuEntry>) : ItemsProvider {
    override fun getItems(host: Any?): List<MenuEntry> = actions
}
