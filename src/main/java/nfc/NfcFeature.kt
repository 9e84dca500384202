package nfc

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
import com.norvivex.flex.ctech.R
import com.norvivex.flex.features.nfc.NfcActivity

/**
 * The NFC drawer feature: its entry (menuItem, also opened from the guard tour screen) starts the tag
 * reader screen, NfcActivity.
 */
class NfcFeature : MenuHost {

    var menuItem: MenuItemBuilder.BuiltMenuItem? = null

    override fun onMenuAttached(context: Context) {
        val builder = MenuItemBuilder(context, NfcFeature::class.java)
        builder.titleRes = R.string.feature_nfc_title
        builder.iconRes = R.drawable.ic_action_nfc_inactive
        builder.pressedColor = R.color.navigation_drawer_inactive
        builder.activeColor = R.color.navigation_drawer_active
        builder.inactiveColor = R.color.navigation_drawer_active
        builder.order = ActionOrder.getOrder(NfcFeature::class.java)
        builder.action = ItemAction { ctx -> ctx.startActivity(Intent(ctx, NfcActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)) }
        menuItem = builder.build()
    }

    override fun getMenuEntry(): MenuEntry? = menuItem

    override fun canShow(context: Context): Boolean = true

    override fun <T> createChips(selection: T): List<ViewFactory<T>>? = null

    override fun getStore(): MessageSink? = null

    override fun clear2() {
        menuItem = null
    }

    override fun getItems(item: Any?): List<MenuEntry>? = null

    override fun getItemList(): Collection<Event>? = null
}
