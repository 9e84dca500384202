/*
 * Declares what the main screen offers its fragments: navigation and loading state, drawer
 * enabling and open state, item selection and a stream of drawer states.
 */
package com.norvivex.flex.app.main.view

import app.drawer.DrawerState
import app.feature.MenuEntry
import io.reactivex.Observable
import app.setup.OverlayStatusView

interface IMainDrawer {

    val navigationState: OverlayStatusView

    val loadingState: Observable<Boolean>

    fun setDrawerEnabled(enabled: Boolean)

    fun isDrawerOpen(): Boolean

    fun selectItem(menuEntry: MenuEntry, closeDrawer: Boolean = false)

    fun getDrawerStateObservable(): Observable<DrawerState>
}
