/*
 * Supplies swipe actions for channel list rows, and a stream that tells the list when to refresh
 * them. Each action looks up the channel at the swiped position through the playlist view. It then
 * asks a feature from the feature manager for the menu item to send through the callback. Left
 * swipes handle muting, and the multi-listen feature takes priority over plain mute. Right swipes
 * offer a PTVM action built from a ChannelActionContext and a chat action. The action lists are
 * rebuilt on each property read.
 */
package app.channel.actions

import app.contacts.favorites
import app.contacts.selected
import app.channel.PlaylistView
import app.chat7.ChatFeature
import com.norvivex.flex.ctech.R
import app.contacts.ContactStore
import app.feature.MenuHost
import app.features2.FeatureManager
import io.reactivex.Observable
import minenix.MineNixFeature
import app.channelmute.MuteFeature
import app.dorretix.DorreTixFeature
import app.ui.base.SchedulerProvider
import app.swipe.SwipeAction
import app.swipe.SwipeActionSource

/**
 * Holds no state of its own. Every lookup goes through the injected managers when a lambda runs.
 */
class ChannelActionProvider(
    val featureManager: FeatureManager,
    val channelManager: PlaylistView,
    val userManager: ContactStore,
    val schedulerProvider: SchedulerProvider
) : SwipeActionSource {

    /**
     * This action is enabled only when a mute-type feature resolves and returns at least one item
     * for the channel. Tapping it sends that first item, or null when no feature resolves.
     */
    override val leftActions: List<SwipeAction> get() = listOf(
        SwipeAction(
            iconRes = { position ->
                val channel = channelManager.getItemAt(position)
                val isMineNix = channel != null && resolveMuteFeature() is MineNixFeature
                when {
                    // A missing channel gets the multi-listen start drawable. A dynamic call is
                    // checked before the pending cases, so it wins over them.
                    channel == null -> R.drawable.selector_action_minenix_current_start
                    channel.isDynamicCallActive -> R.drawable.selector_action_minenix_start_muted
                    // isMineNix is only true for a non-null channel, so this must come before
                    // the plain pending case to give multi-listen its own drawable.
                    isMineNix && channel.pending -> R.drawable.selector_action_minenix_current_start
                    channel.pending -> {
                        if (channel.isDynamicCallActive) {
                            R.drawable.selector_action_channel_mute
                        } else {
                            R.drawable.selector_action_channel_current_mute
                        }
                    }
                    else -> R.drawable.selector_action_minenix_stop
                }
            },
            action = { position, onActionCallback ->
                val channel = channelManager.getItemAt(position)
                val muteFeature = resolveMuteFeature()
                onActionCallback.onEvent(muteFeature?.getItems(channel)?.firstOrNull())
            },
            actionEnabled = { position ->
                val channel = channelManager.getItemAt(position)
                val muteFeature = resolveMuteFeature()
                muteFeature?.getItems(channel)?.firstOrNull() != null
            }
        )
    )

    /**
     * PTVM is enabled only when the selected user has PTVM enabled and some active favorite in the
     * same channel has it too. The context passed on lists the active favorites in that channel,
     * whether or not they have PTVM enabled. Chat picks the first feature item whose title is the
     * user chat action string.
     */
    override val rightActions: List<SwipeAction> get() = listOf(
        SwipeAction(
            iconRes = { R.drawable.ic_swipe_action_ptvm },
            action = { position, onActionCallback ->
                val channel = channelManager.getItemAt(position)
                val context = ChannelActionContext(this, channel)
                val feature = featureManager.getFeature(DorreTixFeature::class.java)
                onActionCallback.onEvent(feature?.createAction(context))
            },
            actionEnabled = { position ->
                val channel = channelManager.getItemAt(position)
                userManager.selected.ptvmEnabled && userManager.favorites.any { user ->
                    user.active &&
                        user.channel.let { it != null && it.channelId == channel.channelId } &&
                        user.ptvmEnabled
                }
            }
        ),
        SwipeAction(
            iconRes = { R.drawable.ic_swipe_action_chat },
            action = { position, onActionCallback ->
                val channel = channelManager.getItemAt(position)
                val chatFeature = featureManager.getFeature(ChatFeature::class.java)
                val action = chatFeature?.getItems(channel)?.firstOrNull { it.title == R.string.feature_user_chat_action }
                onActionCallback.onEvent(action)
            },
            actionEnabled = { position ->
                val channel = channelManager.getItemAt(position)
                userManager.selected.chatEnabled &&
                    featureManager.getFeature(ChatFeature::class.java)
                        ?.getItems(channel)
                        ?.any { it.title == R.string.feature_user_chat_action } == true
            }
        )
    )

    /**
     * Sends a refresh signal whenever any of the four features changes its enabled state,
     * delivered on the UI scheduler. For example, the enabled values true, true, false produce one
     * signal, for the false.
     */
    override val changes: Observable<Any> get() =
        Observable.merge(
            observeFeature(MineNixFeature::class.java),
            observeFeature(MuteFeature::class.java),
            observeFeature(ChatFeature::class.java),
            observeFeature(DorreTixFeature::class.java)
        ).observeOn(schedulerProvider.ui())

    // Emits once per change of the feature's enabled state, skipping the initial value.
    fun observeFeature(type: Class<out MenuHost>): Observable<Any> =
        featureManager.getFeatureStream(type)
            .map { it.enabled }
            .distinctUntilChanged()
            .skip(1)
            .map { Any() }

    // The enabled multi-listen feature if present, otherwise the enabled mute feature.
    private fun resolveMuteFeature(): MenuHost? =
        featureManager.getFeature(MineNixFeature::class.java)
            ?.takeIf { featureManager.isFeatureEnabled(MineNixFeature::class.java) }
            ?: featureManager.getFeature(MuteFeature::class.java)
                ?.takeIf { featureManager.isFeatureEnabled(MuteFeature::class.java) }
}
