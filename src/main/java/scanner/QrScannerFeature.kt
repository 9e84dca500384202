package scanner

import android.content.Context
import android.os.Bundle
import app.connection2.MessageSink
import app.feature.ActionOrder
import app.feature.MenuEntry
import app.feature.MenuHost
import app.feature.MenuItemBuilder
import app.feature.SimpleItemArgs
import app.feature.StringListener
import app.feature.ViewFactory
import com.norvivex.connectiongateway.retrofit.sse.dto.Event
import com.norvivex.flex.ctech.R
import koin.QrScannerFragment
import java.util.concurrent.CopyOnWriteArraySet

/**
 * The QR code scanner feature: its entry (menuItem, opened from the guard tour and task screens) shows
 * the scanner screen, QrScannerFragment; each code read there goes to the listeners added here.
 */
class QrScannerFeature : MenuHost {

    var menuItem: MenuItemBuilder.BuiltMenuItem? = null
    private val listeners = CopyOnWriteArraySet<StringListener>()

    fun addListener(listener: StringListener) {
        listeners.add(listener)
    }

    fun removeListener(listener: StringListener) {
        listeners.remove(listener)
    }

    /** Hands a scanned code to every listener. */
    fun onCodeScanned(code: String) = listeners.forEach { it.accept(code) }

    override fun onMenuAttached(context: Context) {
        val builder = MenuItemBuilder(context, QrScannerFeature::class.java)
        builder.titleRes = R.string.feature_qr_title
        builder.iconRes = R.drawable.ic_action_qrscan_inactive
        builder.pressedColor = R.color.navigation_drawer_inactive
        builder.activeColor = R.color.navigation_drawer_active
        builder.inactiveColor = R.color.navigation_drawer_active
        builder.order = ActionOrder.getOrder(QrScannerFeature::class.java)
        builder.args = SimpleItemArgs(QrScannerFragment::class.java.name, Bundle(), false, true)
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
