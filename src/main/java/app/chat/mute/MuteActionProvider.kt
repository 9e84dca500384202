/*
 * Supplies mute entries for the context menu of users and channels while a MuteController is
 * running. onMenuAttached resolves the controller from Koin and starts it, and clear2 stops it and
 * drops it. getItems returns null whenever no controller is held. MuteUserCallback and
 * MuteChannelCallback read this object's audioSession only when they are performed, so they act on
 * whichever controller is current at that moment.
 */
package app.chat.mute

import app.contacts.selected
import android.content.Context
import app.channel.PlaylistView
import app.chips.ContextCallback
import app.connection2.AppProvider
import app.connection2.MessageSink
import app.contacts.ContactStore
import app.feature.MenuEntry
import app.feature.MenuHost
import app.feature.MenuItemFactory
import app.feature.ViewFactory
import app.features2.FeatureManager
import app.model.Channel2
import app.model.User2
import app.mute.control.MuteController
import app.settings.AppPreferences
import com.google.android.datatransport.runtime.scheduling.jobscheduling.MenuEntryAction
import com.norvivex.connectiongateway.retrofit.sse.dto.Event
import com.norvivex.flex.ctech.R
import kotlin.LazyThreadSafetyMode.SYNCHRONIZED
import minenix.MineNixFeature
import org.koin.core.Koin
import koin.KoinComponent
import org.koin.core.component.get
import org.koin.core.context.GlobalContext

class MuteActionProvider: MenuHost, KoinComponent {

    /**
     * Resolved on first use and then cached; SYNCHRONIZED makes concurrent first calls share one
     * lookup.
     */
    private val settingsLazy = lazy(SYNCHRONIZED) {
        getKoin().get<AppPreferences>()
    }
    /**
     * Non-null only between onMenuAttached and clear2; internal so the callbacks in this module
     * can reach it.
     */
    internal var audioSession: MuteController? = null

    override fun onMenuAttached(context: Context) {
        audioSession =
            get<MuteController>().also { it.start() }

    }

    override fun clear2() {
        // Once this is null, getItems offers nothing and the mute callbacks do nothing.
        audioSession?.stop()
        audioSession = null
    }

    override fun getItems(item: Any?): List<MenuEntry>? {
        // With no controller, no item type gets any entries.
        audioSession ?: return null
        return when(item) {
            is User2 -> {

                // When the preference is set, only the globally current item matters, and it must
                // exist and not be pending; otherwise the user's own channel decides.
                if(settingsLazy.value.useCurrentChannel()) {
                    val category =
                        AppProvider.getComponent(PlaylistView::class.java).currentItem

                    if(category == null || category.pending) {
                        return null
                    }
                }
                else if(!settingsLazy.value.useCurrentChannel()) {
                    val channel = item.channel ?: return null

                    // Without an active dynamic call, the channel must be pinned and not pending;
                    // with one, both checks are skipped.
                    if(!channel.isDynamicCallActive) {

                        if(!channel.pinned) {
                            return null
                        }
                        else if(channel.pending) {
                            return null
                        }
                    }
                }


                // A muted user gets a single entry with the mute-off icon.
                if(item.muted) {

                    listOf(
                        MenuItemFactory.createWithAction(
                            R.string.action_user_mute_title,
                            R.drawable.ic_mute_off,
                            700,
                            false,
                            MuteActionProvider::class.java,
                            ContextCallback(this, item, 1)
                        )
                    )

                } else {

                    val selectedContact = AppProvider.getComponent(ContactStore::class.java).selected

                    // The entry is offered only when the user's rank is at or below the selected
                    // contact's: rank 2 against 3 gives the entry, while rank 4 against 3 gives
                    // null.
                    if(item.rank <= selectedContact.rank) {
                        listOf(
                            MenuItemFactory.createWithAction(
                                R.string.action_user_mute_title,
                                R.drawable.ic_mute_on,
                                700,
                                false,
                                MuteActionProvider::class.java,
                                MuteUserCallback(this, item)
                            )
                        )
                    } else {
                        null
                    }
                }
            }
            is Channel2 -> {
                val featureManager = AppProvider.getComponent(FeatureManager::class.java)
                val hasVoiceListen = featureManager.hasFeature(MineNixFeature::class.java)

                // When MineNixFeature is present, channels get no entry at all.
                if(hasVoiceListen) {
                    null
                } else if(item.pending) {

                    // A pending channel gets the unmute selector, and its MuteChannelCallback
                    // calls unmuteChannel.
                    listOf(
                        MenuItemFactory.createWithAction(
                            R.string.action_channel_mute_title,
                            R.drawable.selector_action_channel_unmute, 700,
                            false,
                            MuteActionProvider::class.java,
                            MuteChannelCallback(this, item)
                        )
                    )

                } else {
                    listOf(
                        MenuItemFactory.createWithAction(
                            R.string.action_channel_mute_title,
                            if(item.isDynamicCallActive) R.drawable.selector_action_channel_mute else R.drawable.selector_action_channel_current_mute,
                            700,
                            false,
                            MuteActionProvider::class.java,
                            MenuEntryAction(this, item, 2)
                        )
                    )
                }
            }
            else -> null
        }
    }

    /**
     * Uses the global Koin context, so Koin must be started before get or settingsLazy is first
     * used.
     */
    override fun getKoin(): Koin = GlobalContext.get()

    override fun canShow(context: Context): Boolean = true

    override fun <T> createChips(item: T?): List<ViewFactory<T>>? = null

    /**
     * Null when no controller is held or when the controller is not a MessageSink.
     */
    override fun getStore(): MessageSink? = audioSession as? MessageSink

    override fun getItemList(): Collection<Event>? = null

    override fun getMenuEntry(): MenuEntry? = null
}
