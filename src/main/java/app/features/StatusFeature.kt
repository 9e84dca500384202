/*
 * Provides one checkable navigation drawer entry for status, built in onMenuAttached and returned
 * by getMenuEntry. It adds no user menu items, chips, events or store.
 */
package app.features

import android.content.Context
import android.os.Bundle
import app.connection2.MessageSink
import app.feature.ActionOrder
import app.feature.MenuEntry
import app.feature.MenuHost
import app.feature.MenuItemBuilder
import app.feature.SimpleItemArgs
import app.feature.ViewFactory
import app.status.CheckBoxClickListener
import com.norvivex.connectiongateway.retrofit.sse.dto.Event
import com.norvivex.flex.ctech.R

/**
 * Feature for status action.
 */
class StatusFeature : MenuHost {

    /**
     * Null until onMenuAttached runs, so getMenuEntry returns null before then; clear2 leaves it
     * set.
     */
    private var featureConfig: MenuItemBuilder.BuiltMenuItem? = null

    override fun getItemList(): Collection<Event>? = null

    override fun getStore(): MessageSink? = null

    override fun onMenuAttached(context: Context) {
        val env = MenuItemBuilder(context, StatusFeature::class.java)
        env.titleRes = R.string.features_status
        env.iconRes = R.drawable.ic_feature_status_inactive
        env.pressedColor = R.color.navigation_drawer_inactive
        env.activeColor = R.color.navigation_drawer_active
        env.inactiveColor = R.color.navigation_drawer_active
        // The order comes from ActionOrder for this class, not from a fixed number.
        env.order = ActionOrder.getOrder(StatusFeature::class.java)
        env.checkable = true
        // The entry's args name CheckBoxClickListener by class name, with an empty Bundle.
        env.args = SimpleItemArgs(CheckBoxClickListener::class.java.name, Bundle(), false, true)

        featureConfig = env.build()
    }

    override fun clear2() {

    }

    override fun canShow(context: Context): Boolean {
        return true
    }

    override fun getMenuEntry(): MenuEntry? {
        return featureConfig
    }

    override fun <T> createChips(item: T): List<ViewFactory<T>>? {
        return null
    }

    override fun getItems(user: Any?): List<MenuEntry>? {
        return null
    }
}
