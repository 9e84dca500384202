/*
 * Keeps the drawer menu in step with feature changes and turns selections into navigation. Each
 * FeatureManager event adds or removes that feature's menu entry, re-sorts the adapter, and
 * republishes the selection if sorting moved it. Non-negative positions from the adapter's
 * selectedPosition2 go to onNavigationItemSelected, which closes the drawer and emits a newly
 * chosen entry on selectedActionRelay. Both subscriptions are held in disposables until release.
 */
package app.drawer

import androidx.lifecycle.ViewModel
import app.connection2.AppProvider
import app.core.AsyncScope
import app.core.BaseFeature
import app.events.ConsumerAdapter
import app.events.ListenerAdapter
import app.feature.MenuEntry
import app.feature.MenuItemFactory
import app.features2.FeatureManager
import app.rx.ext.DisposableExt
import kq.Schedulers
import lq.b_2
import op.a_2
import app.disposables.CompositeDisposable
import app.events.FeatureEvent

class DrawerViewModel : ViewModel(), AsyncScope {
    val stopper = BaseFeature()
    val menu = DrawerAdapter()

    val drawerOpenRelay = b_2<Boolean>()
    val selectedActionRelay = b_2<MenuEntry>()

    val disposables = CompositeDisposable()

    /**
     * Holds the entry last sent on selectedActionRelay; it is used to skip repeats and to find the
     * selection again after resorting.
     */
    var selectedAction: MenuEntry? = null

    init {
        val eventFlow = AppProvider.app!!.get(FeatureManager::class.java)
            .observeFeatureChanges()
                ?.subscribeOn(Schedulers.IO)
                ?.observeOn(a_2.a())

        val eventSubscription = eventFlow?.subscribe(FunctionConsumerAdapter({ obj: Any? ->
            obj as FeatureEvent

            // Get current menu action to be added or removed.
            val event = obj
            val action = event.feature?.getMenuEntry()
            if (action != null) {
                // An entry is added only for an enabled, unlocked feature whose entry reports
                // neither enabled nor visible; every other event removes it.
                if (event.enabled && !event.locked && !action.isEnabled() && !action.isVisible()) {
                    // Remove previous instances to refresh state.
                    menu.toList().filter { it.title == action.title }.forEach { menu.remove(it) }
                    menu.add(action)
                } else {
                    menu.remove(action)
                }
                // Properly sort menu according to preferred order.
                menu.sortWith(MenuItemFactory.COMPARATOR)
                // Restore previous selection after resorting.
                this.selectedAction?.let { action ->
                    if (menu.selectedPosition2.d() != -1 &&
                        menu.size > menu.selectedPosition2.d()!!
                    ) {
                        // For example, selectedAction is at index 2 and a new entry sorts before
                        // it, moving it to 3. The entry at 2 then differs, so 3 is published,
                        // which closes the drawer without re-emitting the action. If the action
                        // was removed, indexOf gives -1, and NonNegativeFilter drops it.
                        if (menu[menu.selectedPosition2.d()!!] != action)
                            menu.publishSelection(menu.indexOf(action))
                    }
                }
                menu.notifyDataSetChanged()
            }
            Unit
        }, 0))
        DisposableExt.addDisposable(disposables, eventSubscription)

        // Forward non-negative selections to the navigation handler.
        val subscribedOn =
            menu.selectedPosition2.filter(ListenerAdapter(NonNegativeFilter, 1))
                .subscribeOn(Schedulers.IO)
        DisposableExt.addDisposable(disposables, subscribedOn.subscribe(ConsumerAdapter(this::onNavigationItemSelected, 1)))
    }

    /**
     * Stops stopper before disposing; after that, no feature events or selections are handled.
     */
    override fun release() {
        stop()
        disposables.dispose()
    }

    override fun stop() {
        stopper.stop()
    }

    private object NonNegativeFilter : (Int) -> Boolean {
        override fun invoke(position: Int) = position >= 0
    }

    /** Opens the drawer entry at [position], as a click on it does (keypad devices). */
    fun open(position: Int) = onNavigationItemSelected(position)

    private fun onNavigationItemSelected(position: Int) {
        drawerOpenRelay.onNext(false)
        // The drawer is always closed. position must lie inside menu, or the lookup throws.
        // Choosing the current entry again emits nothing on selectedActionRelay.
        if (selectedAction != menu[position]) {
            selectedActionRelay.onNext(menu[position])
            selectedAction = menu[position]
        }
    }
}
