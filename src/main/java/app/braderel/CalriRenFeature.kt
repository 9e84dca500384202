package app.braderel

import android.content.Context
import android.os.Bundle
import app.connection2.MessageSink
import app.core.BaseFeature
import app.feature.ActionOrder
import app.feature.MenuEntry
import app.feature.MenuHost
import app.feature.MenuItemBuilder
import app.feature.SimpleItemArgs
import app.feature.ViewFactory
import com.norvivex.flex.ctech.R

/**
 * The yellow alarm (check-in timer) of lone-worker protection. It has no drawer entry of its own:
 * the lone-worker menu opens [alarmHost], the CalriRenFragment screen.
 */
class CalriRenFeature : BaseFeature(), MenuHost {

    var alarmHost: MenuEntry? = null
        private set

    override fun canShow(context: Context): Boolean = true

    override fun onMenuAttached(ctx: Context) {
        alarmHost = MenuItemBuilder(ctx, CalriRenFeature::class.java).apply {
            titleRes = R.string.Yellow_alarm
            iconRes = R.drawable.ic_yellow_alarm
            pressedColor = R.color.navigation_drawer_inactive
            activeColor = R.color.navigation_drawer_active
            inactiveColor = R.color.navigation_drawer_active
            order = ActionOrder.getOrder(CalriRenFeature::class.java)
            args = SimpleItemArgs(CalriRenFragment::class.java.name, Bundle(), false, false)
        }.build()
    }

    override fun getMenuEntry(): MenuEntry? = null

    override fun getItemList(): Collection<Any> = emptyList()

    override fun getStore(): MessageSink? = null

    override fun clear2() {
        alarmHost = null
        stop()
    }

    override fun <T> createChips(context: T): List<ViewFactory<T>>? = null

    override fun getItems(item: Any?): List<MenuEntry>? = null
}
