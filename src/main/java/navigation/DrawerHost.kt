package navigation

import feature.BackHandler

/** The screen that holds the navigation drawer. */
interface DrawerHost {
    fun isDrawerOpen(): Boolean

    fun drawerStateChanges(): lq.b_2<Boolean>?

    fun setBackHandler(handler: BackHandler)
}
