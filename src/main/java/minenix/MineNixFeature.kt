/*
 * A menu host that takes a ChannelListening from Koin when the menu is attached and starts it,
 * then stops and drops it in clear2. For a Channel2 value, getItems builds one menu entry whose
 * action depends on the channel state, and it passes the channel id as the position. Those actions
 * and notifyListener all go through playerListener, so they do nothing before attach or after
 * clear2. ContactStore and PlaylistView are resolved from Koin lazily, on first use.
 */
package minenix

import android.content.Context
import app.call.channels.ChannelListening
import app.channel.PlaylistView
import app.contacts.ContactStore
import app.feature.MenuEntry
import app.feature.MenuHost
import app.feature.MenuItemFactory
import app.feature.ViewFactory
import app.model.Channel2
import com.norvivex.connectiongateway.retrofit.sse.dto.Event
import com.norvivex.flex.ctech.R
import koin.KoinComponent
import app.connection2.MessageSink
import kotlin.LazyThreadSafetyMode.SYNCHRONIZED

internal class MineNixFeature : MenuHost, KoinComponent {
    var playerListener: ChannelListening? = null

    /**
     * Resolved on the first read of value, which MineNixToggleAction performs. SYNCHRONIZED runs
     * the initializer only once, even if the first reads happen at the same time.
     */
    val playerStateLazy = lazy (SYNCHRONIZED) {
        getKoin().get<ContactStore>()
    }

    val serviceLazy = lazy (SYNCHRONIZED) {
        getKoin().get<PlaylistView>()
    }

    override fun onMenuAttached (ctx: Context) {
        playerListener = getKoin().get<ChannelListening>().also {
            it.start()
        }
    }

    override fun clear2() {
        playerListener?.stop()
        playerListener = null
    }

    override fun getMenuEntry(): MenuEntry? = null

    override fun canShow(context: Context) = true

    override fun <T : Any> createChips(value: T): List<ViewFactory<T>>? = null

    override fun getItemList(): Collection<Event>? = null

    /**
     * Returns null when no listener is attached, and also when the attached listener does not
     * implement MessageSink.
     */
    override fun getStore() = playerListener as? MessageSink

    override fun getItems(value: Any?): List<MenuEntry>? {
        if (value !is Channel2) return null
        // The channelId becomes the position handed to the actions and, through them, to the
        // listener calls.
        var position: Int = value.channelId
        // This check comes after the type test, so both a non-channel value and a detached
        // listener give null, and no entry is offered.
        if (playerListener == null) return null

        // The order of the branches matters: a channel with an active dynamic call gets the
        // muted-or-stop toggle even if it is also pending, and a pending channel gets an action
        // that stops listening. Each branch yields one entry with the same label and order value
        // 700, and they differ only in icon and action.
        val items: List<MenuEntry>? = when {
            value.isDynamicCallActive -> listOf (
                    MenuItemFactory.createWithAction(
                            R.string.feature_minenix_toggle,
                            R.drawable.selector_action_minenix_stop,
                            700,
                            false,
                            MineNixFeature::class.java,
                            MineNixToggleAction(this, position)
                )
            )

            value.pending -> listOf(
                    MenuItemFactory.createWithAction(
                            R.string.feature_minenix_toggle,
                            R.drawable.selector_action_minenix_start_muted,
                            700,
                            false,
                            MineNixFeature::class.java,
                            MineNixStartAction(this, position)
                    )
            )

            else -> listOf(
                    MenuItemFactory.createWithAction(
                            R.string.feature_minenix_toggle,
                            R.drawable.selector_action_minenix_current_start,
                            700,
                            false,
                            MineNixFeature::class.java,
                            MineNixCurrentAction(this, position)
                    )
            )
        }

        return items
    }

    // notifies player listener about the channel's listening state
    fun notifyListener (position: Int, activated: Boolean) {
        if (playerListener == null) {
            return
        }

        // Resolves the PlaylistView on the first call. If no item exists at the position, the
        // method returns without touching the listener.
        val item = serviceLazy.value.getItemAt(position) ?: return

        // Activation takes precedence. When deactivated, a pending item keeps listening muted
        // instead of stopping. For example, activated=false with item.pending=true calls
        // startListeningMuted(position).
        if (activated) {
            playerListener?.startListening(position)
        } else if (item.pending) {
            playerListener?.startListeningMuted(position)
        } else {
            playerListener?.stopListening(position)
        }
    }
}
