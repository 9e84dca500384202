package com.norvivex.flex.features.trafic_usage

import android.content.Context
import android.os.Bundle
import app.connection2.MessageSink
import app.feature.ActionOrder
import app.feature.MenuEntry
import app.feature.MenuHost
import app.feature.MenuItemBuilder
import app.feature.SimpleItemArgs
import app.feature.ViewFactory
import com.norvivex.connectiongateway.retrofit.sse.dto.Event
import com.norvivex.flex.ctech.R

/** The drawer entry that opens the traffic usage screen (TrafficUsageFragment). */
class TrafficUsageFeature : MenuHost {
    private var entry: MenuItemBuilder.BuiltMenuItem? = null

    override fun canShow(ctx: Context): Boolean = true

    override fun <T> createChips(param: T?): MutableList<ViewFactory<T>> = ArrayList()

    override fun clear2() {
    }

    override fun getItemList(): Collection<Event>? = null

    override fun getItems(param: Any?): MutableList<MenuEntry> = ArrayList()

    /** Builds the entry on attach; getMenuEntry returns null until then. */
    override fun onMenuAttached(ctx: Context) {
        val builder = MenuItemBuilder(ctx, TrafficUsageFeature::class.java)
        builder.titleRes = R.string.feature_traffic_usage
        builder.iconRes = R.drawable.ic_network_inactive
        builder.pressedColor = R.color.blue_3
        builder.activeColor = R.color.blue_1
        builder.inactiveColor = R.color.blue_3
        builder.order = ActionOrder.getOrder(TrafficUsageFeature::class.java)
        builder.checkable = true
        builder.args = SimpleItemArgs(TrafficUsageFragment::class.java.name, Bundle(), true, false)
        entry = builder.build() as MenuItemBuilder.BuiltMenuItem
    }

    override fun getMenuEntry(): MenuEntry? = entry

    override fun getStore(): MessageSink? = null
}
