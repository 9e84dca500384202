package app.chat6

import app.feature.MenuEntry

class LoadActionsLog(private val items: List<MenuEntry>) : () -> String {
    override fun invoke() = "onPrepareOptionsMenu actions=${items.size}"
}
