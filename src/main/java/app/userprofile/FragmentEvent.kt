package app.userprofile

import android.content.Context
import android.os.Bundle
import app.connection2.MessageSink
import app.emergency9.EmergencyApi
import app.feature.ActionOrder
import app.feature.MenuEntry
import app.feature.MenuHost
import app.feature.MenuItemBuilder
import app.feature.SimpleItemArgs
import app.feature.ViewFactory
import app.schema.UserProfileSchemaUseCase
import com.norvivex.connectiongateway.retrofit.sse.dto.Event
import com.norvivex.flex.ctech.R
import org.koin.core.context.GlobalContext
import userprofile2.UserProfileFragment

/**
 * Feature of the own role/status and the user profiles: while attached it holds the profiles model
 * that the drawer header, the profile screen and the user list bind to.
 */
class FragmentEvent : MenuHost {

    internal lateinit var profilesModel: UserProfilesModel

    internal val model: Any get() = profilesModel

    internal fun model(): Any = profilesModel

    internal fun content(): Any = profilesModel

    override fun onMenuAttached(context: Context) {
        val koin = GlobalContext.get()
        profilesModel = UserProfilesModel(
            koin.get(EmergencyApi::class),
            koin.get(UserProfileSchemaUseCase::class),
            { quickStatusId -> profileEntry(context, quickStatusId) },
            0,
            -1,
        )
    }

    /** The entry that opens the profile screen of the given user. */
    private fun profileEntry(context: Context, quickStatusId: Int): MenuEntry {
        val builder = MenuItemBuilder(context, FragmentEvent::class.java)
        builder.titleRes = R.string.userprofile_title
        builder.iconRes = R.drawable.ic_users_inactive
        builder.order = ActionOrder.getOrder(FragmentEvent::class.java)
        builder.args = SimpleItemArgs(
            UserProfileFragment::class.java.name,
            Bundle().apply { putInt("extraUserId", quickStatusId) },
            true,
            false
        )
        return builder.build()
    }

    override fun getMenuEntry(): MenuEntry? = null

    override fun canShow(context: Context) = true

    override fun getStore(): MessageSink? = null

    override fun getItemList(): Collection<Event>? = null

    override fun getItems(item: Any?): List<MenuEntry>? = null

    override fun <T : Any?> createChips(`object`: T): List<ViewFactory<T>>? = null

    override fun clear2() = Unit
}
