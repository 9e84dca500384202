package app.crisis

import android.content.Context
import app.connection2.MessageSink
import app.core.BaseFeature
import app.feature.MenuEntry
import app.feature.MenuHost
import app.feature.ViewFactory

/**
 * Membership of the crisis team: EmergencyManager enables this feature while the user's
 * "crisis_team_member" config is set, so the features that ask for it see the membership. It has
 * no menu entry of its own.
 */
class CrisisTeamFeature : BaseFeature(), MenuHost {
    override fun canShow(context: Context): Boolean = false
    override fun onMenuAttached(context: Context) = Unit
    override fun getMenuEntry(): MenuEntry? = null
    override fun getItemList(): Collection<Any> = emptyList()
    override fun getStore(): MessageSink? = null
    override fun clear2() = stop()
    override fun <T> createChips(context: T): List<ViewFactory<T>>? = null
    override fun getItems(host: Any?): List<MenuEntry>? = null
}
