package history.manager

import android.content.Context
import app.bridevel.CallManager2
import app.connection2.AppProvider
import app.feature.ItemsProvider
import app.feature.MenuEntry
import app.features2.FeatureManager
import app.model.User2

/**
 * The call-back actions of a history entry's user: the individual call feature's entries for the
 * user, each running [onCalled] after its own action (the history list deletes a recalled missed
 * call there). None while the call feature is off.
 */
class CallActions(private val user: User2, private val onCalled: () -> Unit) : ItemsProvider {

    override fun getItems(host: Any?): List<MenuEntry> =
        AppProvider.getComponent(FeatureManager::class.java).getFeature(CallManager2::class.java)
            ?.getItems(user)
            ?.map { RecallEntry(it, onCalled) }
            ?: emptyList()

    private class RecallEntry(private val entry: MenuEntry, private val onCalled: () -> Unit) : MenuEntry by entry {
        override fun performAction(context: Context) {
            entry.performAction(context)
            onCalled()
        }
    }
}
