package com.norvivex.flex.app.main.view

import app.feature.MenuEntry
import app.setup.StatusIndicator
import io.reactivex.Observable

/**
 * The main screen as its fragments see it: they open drawer entries, show warnings in its status
 * bar and follow its flag (off while a selection action mode runs).
 */
interface MainActivity {
    val overlayStatus: StatusIndicator?

    fun navigateTo(entry: MenuEntry, clearBackStack: Boolean)

    fun setFlag(enabled: Boolean)

    fun observeFlag(): Observable<Boolean>?

    fun overlayStatusView(): StatusIndicator? = overlayStatus

    fun openEntry(entry: MenuEntry) = navigateTo(entry, false)

    fun openBuiltItem(entry: MenuEntry, clearBackStack: Boolean) = navigateTo(entry, clearBackStack)

    fun showMenuEntry(entry: MenuEntry, clearBackStack: Boolean) = navigateTo(entry, clearBackStack)
}
