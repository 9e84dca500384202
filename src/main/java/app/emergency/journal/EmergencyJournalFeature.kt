package app.emergency.journal

import android.content.Context
import android.os.Bundle
import app.connection2.MessageSink
import app.core.BaseFeature
import app.emergency6.EmergencyEventsLoader
import app.emergency9.EmergencyApi
import app.feature.ActionOrder
import app.feature.MenuEntry
import app.feature.MenuHost
import app.feature.MenuItemBuilder
import app.feature.SimpleItemArgs
import app.feature.ViewFactory
import com.norvivex.flex.ctech.R
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

/**
 * The emergency journal (server feature "allow_lwpl"): a drawer entry that opens
 * EmergencyListFragment, which pages through the emergency events that [store] loads.
 */
class EmergencyJournalFeature : BaseFeature(), MenuHost, KoinComponent {

    val store: EmergencyEventsLoader by lazy { EmergencyEventsLoader(get<EmergencyApi>()) }

    private var menuItem: MenuEntry? = null

    override fun canShow(context: Context): Boolean = true

    override fun onMenuAttached(ctx: Context) {
        menuItem = MenuItemBuilder(ctx, EmergencyJournalFeature::class.java).apply {
            titleRes = R.string.emergency_journal
            iconRes = R.drawable.ic_emergency_journal_inactive
            pressedColor = R.color.navigation_drawer_inactive
            activeColor = R.color.navigation_drawer_active
            inactiveColor = R.color.navigation_drawer_active
            order = ActionOrder.getOrder(EmergencyJournalFeature::class.java)
            args = SimpleItemArgs(EmergencyListFragment::class.java.name, Bundle(), false, true)
        }.build()
    }

    override fun getMenuEntry(): MenuEntry? = menuItem

    override fun getItemList(): Collection<Any> = emptyList()

    override fun getStore(): MessageSink? = null

    override fun clear2() {
        store.subscriptions.clear()
        store.loadDisposables.clear()
        stop()
    }

    override fun <T> createChips(context: T): List<ViewFactory<T>>? = null

    override fun getItems(item: Any?): List<MenuEntry>? = null
}
