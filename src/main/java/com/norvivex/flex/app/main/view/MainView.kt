package com.norvivex.flex.app.main.view

import app.drawer.DrawerState
import app.feature.MenuEntry
import io.reactivex.Observable
import toolbar.WarningView

/**
 * The main screen as the drawer's features drive it: the shown feature's state, opening a
 * feature, and the toolbar's warning line.
 */
interface MainView {
    fun reload()

    fun featureState(): Observable<DrawerState>

    fun provideWarningView(): WarningView?

    fun popFragment()

    fun openFeature(action: MenuEntry, force: Boolean)

    fun onFeatureRequested(action: MenuEntry?)
}
