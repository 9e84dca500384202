/*
 * Controls one CommunicationPreset shortcut view. On attach it fills in the title, subtitle and
 * icon, computes the active state and registers user and channel observers with AppProvider;
 * destroy clears the view and unregisters them. The title is either reused from an earlier attach
 * or built asynchronously by PresetTitleBuilder, and then cached. The observers recompute the
 * state through refreshButtons whenever a user or channel event may concern the preset. start
 * reads the cached isActive flag and either posts a notification through NotificationScheduler or
 * shows one of two toasts, so attach must run before taps are handled.
 */
package shortcut.communication

import app.channel.ChannelEventListener
import app.chat.channel.ChatChannels
import app.communication.preset.NotificationScheduler
import app.connection2.AppProvider
import app.contacts.ContactSettings
import app.log.CrashSilentHandler
import app.log.verbose
import app.model.Channel2
import app.model.User2
import app.titles.PresetTitleBuilder
import presets.CommunicationPreset
import ui.presenter.BasePresenter

class CommunicationPresetPresenter(
    private val preset: CommunicationPreset,
    private val shortcutInteractor: NotificationScheduler,
    getCommunicationPresetTitleUseCase: PresetTitleBuilder
) : BasePresenter<CommunicationPresetView, ChatChannels>(ChatChannels::class.java) {

    private val titleUseCase = getCommunicationPresetTitleUseCase

    /**
     * Null before attach and after destroy; every later view call uses a safe call, so late
     * callbacks do nothing.
     */
    private var view: CommunicationPresetView? = null
    /**
     * Set from outside before attach: when it is true, attach calls hideDeleteButton and
     * isFeatureEnabled reports true.
     */
    var editMode: Boolean = false
    /**
     * Cached so that a later attach reuses the title instead of building it again.
     */
    private var title: String? = null
    /**
     * The last canNotify result, which start uses to decide what a tap does.
     */
    private var isActive: Boolean = false
    private val userListener = UserListener()
    private val channelListener = ChannelListener()

    override fun attach(view: CommunicationPresetView) {
        this.view = view
        verbose { "bindView $preset edit=$editMode" }
        if (title != null) {
            this.view?.setupText(title = title!!)
        } else {
            // The subscription is kept in the base presenter's disposables, and errors go to
            // CrashSilentHandler instead of being thrown.
            disposables.add(
                titleUseCase.execute(
                    PresetTitleBuilder.TitleParams(
                        userIds = preset.userIds,
                        channelIds = preset.channelIds,
                        customTitle = preset.customTitle
                    )
                )
                    .subscribe(::onTitleReceived) { CrashSilentHandler(it) }
            )
        }
        view.setupSubtitle(preset.type.titleRes)
        view.setupIcon(preset.type.iconRes)
        refreshButtons()
        if (editMode) view.hideDeleteButton()
        // These observers are registered on each attach and are unregistered again in destroy.
        AppProvider.registerObserver(userListener)
        AppProvider.registerObserver(channelListener)
    }

    private fun onTitleReceived(title: String) {
        this.title = title
        view?.setupText(title = title)
    }

    override fun isFeatureEnabled(): Boolean = editMode

    /**
     * The view is cleared before the observers are removed, so a callback that arrives during
     * teardown has no view to update.
     */
    override fun destroy() {
        verbose { "unbindView" }
        view = null
        AppProvider.unregisterObserver(channelListener)
        AppProvider.unregisterObserver(userListener)
        super.destroy()
    }

    override fun start() {
        verbose { "onShortPressed" }
        // Without an attached view or context, the tap is ignored.
        val context = view?.getContext() ?: return
        if (isActive) {
            // send message
            shortcutInteractor.postNotification(
                context = context,
                type = preset.type,
                userIds = preset.userIds,
                channelIds = preset.channelIds
            )
        } else if (shortcutInteractor.isMuted(type = preset.type)) {
            // For example, userIds [u1] with no channels gives single; [u1, u2], or [u1] plus a
            // channel, gives multiple.
            val isSingle = preset.userIds.size == 1 && preset.channelIds.isEmpty()
            view?.showDisabledToast(isSingle = isSingle)
        } else {
            view?.showSelfDisabledToast()
        }
    }

    override fun detach() {
        verbose { "onLongPressed skipped" }
    }

    override fun initialize() {
        verbose { "onDelete" }
        // Requires the preset to have an _id; the !! throws NullPointerException when it is null.
        shortcutInteractor.isDueAt(preset._id!!)
    }

    /**
     * Recomputes isActive from canNotify for the preset's type, users and channels, then updates
     * the view's selected state.
     */
    private fun refreshButtons() {
        isActive = shortcutInteractor.canNotify(
            type = preset.type,
            userIds = preset.userIds,
            channelIds = preset.channelIds
        )
        if (isActive) view?.showInactive() else view?.showActive()
    }

    private inner class UserListener : ContactSettings {
        override fun onUserAdd(user: User2) {
            if (isRelevantUser(user)) refreshButtons()
        }

        /**
         * A user without a channel always counts as relevant. A user with a channel is ignored
         * only when neither the user id nor that channel id belongs to the preset, so user u9 on
         * channel c9 is ignored for a preset of [u1]/[c1].
         */
        private fun isRelevantUser(user: User2): Boolean {
            val userId = user.id
            val channel = user.channel
            if (channel != null) {
                val channelId = channel.channelId
                if (userId !in preset.userIds && channelId !in preset.channelIds) {
                    return false
                }
            }
            return true
        }

        override fun onUserUpdate(user: User2) {
            if (isRelevantUser(user)) refreshButtons()
        }

        override fun onUserRemove(user: User2) {
            if (isRelevantUser(user)) refreshButtons()
        }

        /**
         * A change to the current user does not trigger a refresh.
         */
        override fun onCurrentUserUpdate() {
        }

        override fun onListUpdated() {
            refreshButtons()
        }
    }

    private inner class ChannelListener : ChannelEventListener {
        override fun onChannelUpdated(channel: Channel2) {
            if (isRelevant(channel)) refreshButtons()
        }

        override fun onChannelRemoved(channel: Channel2) {
            if (isRelevant(channel)) refreshButtons()
        }

        override fun onChannelAdded(channel: Channel2) {
            if (isRelevant(channel)) refreshButtons()
        }

        /**
         * A null channel or channelId counts as relevant; otherwise the channel must appear in
         * preset.channelIds.
         */
        private fun isRelevant(channel: Channel2?): Boolean {
            return channel?.channelId?.let { it in preset.channelIds } ?: true
        }

        /**
         * Clearing or replacing the whole list always refreshes, because it cannot be narrowed to
         * the preset.
         */
        override fun onChannelsCleared() {
            refreshButtons()
        }

        override fun onListUpdated() {
            refreshButtons()
        }
    }
}
