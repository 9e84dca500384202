package app.videostreams.presenter

import android.content.Context
import app.contacts.ContactStore
import app.feature.DataSource
import app.log.AppLogger
import app.log.SilentCrashHandler
import app.model.User2
import app.ui.base.SchedulerProvider
import connection2.ConnectionInfo

// The presenter's stream handlers under the names VideoStreamsActionProvider subscribes them by.

internal typealias ChannelStreamHandler = ChannelStateHandler
internal typealias ChannelStreamErrorHandler = ErrorLogger
internal typealias ContactsErrorHandler = ErrorLogger2
internal typealias SelectedChannelMapper = VideoChannelFilter2
internal typealias VideoChannelsHandler = ChannelListConsumer
internal typealias VideoChannelsErrorHandler = ErrorLogger3
internal typealias ConnectionStateFilter = NotSynchronisedFilter

internal fun SchedulerProvider.ioThread() = io2()

internal val ContactStore.selected: User2 get() = getSelected()

/** The call type a user list offers its users for. */
internal val DataSource.config get() = getConfig()

/** A contact update, as the list of changed users. */
internal object ContactsMapper : (User2) -> MutableList<User2> {
    override fun invoke(user: User2): MutableList<User2> = mutableListOf(user)
}

internal class ContactsUpdateHandler(private val presenter: ChannelPresenter, private val context: Context) : (MutableList<User2>) -> Unit {
    override fun invoke(changed: MutableList<User2>) = presenter.refreshUsers(context, changed)
}

/** Lets a lost connection through only while a stream runs or is requested. */
internal class PresenterStateFilter(private val presenter: ChannelPresenter) : (ConnectionInfo) -> Boolean {
    override fun invoke(info: ConnectionInfo) = presenter.isActive()
}

/** A lost connection ends the streams: the server drops the channel's users with it. */
internal class ConnectionStateHandler(private val presenter: ChannelPresenter) : (ConnectionInfo) -> Unit {
    override fun invoke(info: ConnectionInfo) {
        AppLogger.verbose { "connection lost while streaming: ${info.state}" }
        presenter.isStarting = false
        presenter.stopChannels()
    }
}

internal object ConnectionStateErrorHandler : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        SilentCrashHandler(throwable)
    }
}
