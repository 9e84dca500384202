/*
 * Connects one status message shortcut entity to a StatusMessageView and sends that message when
 * asked. attach fills the view from the entity and the channel list, then subscribes to feature
 * state events on the main thread. Each event reaches ConsumerTask kind 0, which copies its
 * enabled flag into statusMessage.shortlisted and calls updateView. start sends only while
 * shortlisted is true, and both subscriptions go into disposables. destroy clears the stored view,
 * so a later send failure shows no toast.
 */
package app.statusmessage3

import app.chat4.StatusMessageSendUseCase
import app.channel.PlaylistView
import app.contacts.ContactStore
import app.feature.MenuHost
import app.log.AppLogger
import app.log.SilentCrashHandler
import app.ptt5.SwitchConsumer
import app.ptt5.TaskRunnable
import app.statusmessage.ShortcutHelper
import app.statusmessage.StatusMessageStore
import app.statusmessages.StatusMessageShortcutEntity
import feature.status.StatusFeature
import app.statusmodel.DeviceState
import ui.presenter.BasePresenter
import app.observers.ConsumerObserver
import io.reactivex.android.schedulers.AndroidSchedulers

class StatusMessagePresenter(
    val statusMessage: StatusMessageShortcutEntity,
    val statusMessageModelMapper: DeviceState,
    val sendMessageUseCase: StatusMessageSendUseCase,
    val statusMessageShortcutInteractor: ShortcutHelper,
    val statusMessageInteractor: StatusMessageStore,
    val channelManager: PlaylistView,
    val userManager: ContactStore
) : BasePresenter<StatusMessageView, StatusFeature>(StatusFeature::class.java) {

    /**
     * Kept so that start and its error callback can reach the view; it is null before attach and
     * after destroy.
     */
    var mStatusMessageView: StatusMessageView? = null
    var mFeatureEnabled = false

    override fun attach(view: StatusMessageView) {
        val v = view
        mStatusMessageView = v
        AppLogger.verbose {
            StringBuilder("bindView ").append(statusMessage).toString()
        }
        // If the channel id does not resolve to a channel, only the title is set and the channel
        // label shows the fallback text.
        channelManager.getItemAt(statusMessage.channelId)?.let { channel ->
            v.setTitleAndChannel(statusMessage.title, channel.name)
        } ?: v.setupText(statusMessage.title)
        v.setupStrokeColor(statusMessage.color)
        updateView(v)
        if (mFeatureEnabled) {
            v.hideDeleteButton()
        }
        // When the bus reports the feature disabled, the shortcut is marked not shortlisted and
        // the view is grayed again.
        eventBus.ifDisabled {
            statusMessage.shortlisted = false
            updateView(v)
        }
        // Events are observed on the Android main thread because the consumer changes views, and
        // the stream ends when eventBus.lifecycle emits.
        eventBus.observeFeatureState().observeOn(AndroidSchedulers.mainThread())
            .takeUntil(eventBus.lifecycle)
            .subscribe(ConsumerTask(this, v, 0)).let {
            disposables.add(it)
        }
    }

    fun updateView(v: StatusMessageView) {
        // A false shortlisted flag grays the shortcut; true restores the selector colors and the
        // stroke.
        if (!statusMessage.shortlisted) {
            v.disable()
        } else {
            v.enable()
        }
    }

    override fun destroy() {
        AppLogger.verbose(UnbindLog)
        mStatusMessageView = null
        super.destroy()
    }

    override fun isFeatureEnabled() = mFeatureEnabled

    override fun detach() {
        AppLogger.verbose(LongPressSkipLog)
    }

    override fun initialize() {
        AppLogger.verbose(DeleteLog)
        // Throws NullPointerException if the entity has no id.
        statusMessageShortcutInteractor.exists(statusMessage.id!!)
    }

    override fun start() {
        AppLogger.verbose {
            StringBuilder("onShortPressed stmExist=").append(statusMessage.shortlisted).toString()
        }
        if (!statusMessage.shortlisted) {
            mStatusMessageView?.showDisabledToast()
            return
        }
        // statusMessageId must be non-null; if no stored message is found, the press ends without
        // a toast.
        val m = statusMessageInteractor.get(statusMessage.statusMessageId!!)
        AppLogger.verbose {
            StringBuilder("onShortPressed m=").append(m).toString()
        }
        if (m == null) {
            return
        }
        val statusMessageModel = statusMessageModelMapper.map(m)
        val sending = sendMessageUseCase.execute(
            StatusMessageSendUseCase.StatusSendParams(
                statusMessageModel.statusMessageId,
                statusMessage.channelId,
                userManager.getSelected().userId
            )
        )
        val onComplete = TaskRunnable(this, 3)
        // Send errors show the failure toast if a view is still bound, and the throwable is passed
        // to SilentCrashHandler.
        val observer = ConsumerObserver(SwitchConsumer(fun(throwable: Throwable) {
            mStatusMessageView?.showSendFailedToast()
            SilentCrashHandler(throwable)
        }, 13), onComplete)
        sending.subscribe(observer)
        disposables.add(observer)
    }

    object UnbindLog : () -> String {
        override fun invoke() = "unbindView"
    }

    object LongPressSkipLog : () -> String {
        override fun invoke() = "onLongPressed skipped"
    }

    object DeleteLog : () -> String {
        override fun invoke() = "onDelete"
    }
}
