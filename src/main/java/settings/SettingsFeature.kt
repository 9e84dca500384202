package settings

import android.content.Context
import android.content.Intent
import app.connection2.MessageSink
import app.feature.ActionOrder
import app.feature.ItemAction
import app.feature.MenuEntry
import app.feature.MenuHost
import app.feature.MenuItemBuilder
import app.feature.ViewFactory
import com.norvivex.connectiongateway.retrofit.sse.dto.Event
import com.norvivex.flex.app.Preferences
import com.norvivex.flex.ctech.R

/**
 * Drawer entry "Settings", last in the drawer: it opens the preferences screen.
 */
class SettingsFeature : MenuHost {

    private var item: MenuEntry? = null

    override fun onMenuAttached(context: Context) {
        val builder = MenuItemBuilder(context, SettingsFeature::class.java)
        builder.titleRes = R.string.action_settings_title
        builder.iconRes = R.drawable.ic_settings_inactive
        builder.pressedColor = R.color.navigation_drawer_inactive
        builder.activeColor = R.color.navigation_drawer_active
        builder.inactiveColor = R.color.navigation_drawer_active
        builder.order = ActionOrder.getOrder(SettingsFeature::class.java)
        builder.checkable = true
        builder.action = ItemAction { ctx ->
            ctx.startActivity(Intent(ctx, Preferences::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
        item = builder.build()
    }

    override fun getMenuEntry(): MenuEntry? = item

    override fun canShow(context: Context): Boolean = true

    override fun <T> createChips(context: T): List<ViewFactory<T>>? = null

    override fun getStore(): MessageSink? = null

    override fun clear2() {
        item = null
    }

    override fun getItemList(): Collection<Event>? = null

    override fun getItems(host: Any?): List<MenuEntry>? = null
}
