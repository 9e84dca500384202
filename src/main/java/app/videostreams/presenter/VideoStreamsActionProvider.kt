/*
 * Hooks video streams into the feature menu around one lazily built ChannelPresenter, which is
 * also returned as the feature store. Each onMenuAttached call adds four subscriptions to the
 * presenter's disposables. clear2 clears those subscriptions, then stops channels and releases
 * resources. Menu entries are produced only for an IUsersSource configured for VIDEO_STREAMS: a
 * start entry whose action stores user ids on the presenter, and a group selection entry.
 */
package app.videostreams.presenter

import android.content.Context
import app.channel.PlaylistView
import app.contacts.ContactStore
import app.groupselection.GroupSelectionAction
import app.streaming.VideoCapture
import com.google.gson.GsonBuilder
import com.norvivex.connectiongateway.retrofit.emergency.dto.EmergencyEventType
import com.norvivex.connectiongateway.retrofit.pelletia.dto.WelsaFenDto
import com.norvivex.connectiongateway.retrofit.map.dto.WaypointDto
import com.norvivex.connectiongateway.retrofit.sse.dto.Event
import com.norvivex.flex.ctech.R
import app.feature.ActionFactory
import com.norvivex.flex.features.CallType
import com.norvivex.flex.features.IUsersSource
import app.feature.MenuEntry
import app.feature.MenuHost
import app.feature.MenuItemFactory
import app.feature.ViewFactory
import connection2.ConnectionManager
import app.connection2.AppProvider
import protocol.FeatureStore

class VideoStreamsActionProvider : MenuHost, ActionFactory {

    /**
     * Created on first access from any member; AppProvider.app must already be set at that point,
     * or the !! throws.
     */
    val captureManager: ChannelPresenter by lazy {
        val app = AppProvider.app!!
        ChannelPresenter(
            app.get(ContactStore::class.java),
            app.get(PlaylistView::class.java),
            app.get(ConnectionManager::class.java),
            app.get(VideoCapture::class.java),
            GsonBuilder().apply {
                registerTypeAdapter(EmergencyEventType::class.java, EmergencyEventType.Deserializer())
                registerTypeAdapter(WelsaFenDto::class.java, WelsaFenDto.Deserializer())
                registerTypeAdapter(WaypointDto::class.java, WaypointDto.Deserializer())
                registerTypeAdapter(WaypointDto::class.java, WaypointDto.Serializer())
                // Dates are read and written with this pattern, which includes milliseconds and a
                // zone offset.
                setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ")
            }.create()
        )
    }

    override fun onMenuAttached(context: Context) {
        captureManager.run {
            // Channel events are handled on the main thread, together with this context.
            disposables.add(channelStream.observeOn(schedulers.mainThread())
                .subscribe(ChannelStreamHandler(this, context), ChannelStreamErrorHandler))

            // Contacts are mapped first, then handled on the I/O thread.
            disposables.add(contacts.observeContacts().map(ContactsMapper).observeOn(schedulers.ioThread())
                .subscribe(ContactsUpdateHandler(this, context), ContactsErrorHandler))

            // startWith makes the handler run once for the current selection before any change.
            // doFinally refreshes users when the stream ends, fails or is disposed, which includes
            // disposal by clear2.
            disposables.add(channelManager.observeSelected().startWith(channelManager.currentItem)
                .flatMap(SelectedChannelMapper(this)).doFinally(RefreshUsersTask(this, context))
                .subscribe(VideoChannelsHandler(this, context), VideoChannelsErrorHandler))

            // Only connection states that pass both filters reach the handler, on the I/O thread.
            disposables.add(conn.observeState().observeOn(schedulers.ioThread())
                .filter(ConnectionStateFilter).filter(PresenterStateFilter(this))
                .subscribe(ConnectionStateHandler(this), ConnectionStateErrorHandler))
        }
    }

    override fun clear2() {
        captureManager.run {
            disposables.clear()
            stopChannels()
            releaseResources()
        }
    }

    override fun createAction(usersSource: IUsersSource): MenuEntry? = if (usersSource.config == CallType.VIDEO_STREAMS) {
        MenuItemFactory.createWithAction(R.string.video_streams_call_action_start_title, R.drawable.selector_video_streams_start, 1038,
            false, VideoStreamsActionProvider::class.java, VideoStreamsStartAction(this, usersSource))
    } else {
        null
    }

    override fun getMenuEntry(): MenuEntry? = null

    /**
     * A source that is an IUsersSource passes this check; if its config is VIDEO_STREAMS, it gets
     * a single group selection entry.
     */
    override fun getItems(source: Any?): List<MenuEntry>? = if (source == (source as? IUsersSource ?: false)) {
        if ((source as IUsersSource).config == CallType.VIDEO_STREAMS) {
            listOf(MenuItemFactory.createWithAction(R.string.call_group_selection_action_title, R.drawable.ic_group_selection, 1037,
                false, VideoStreamsActionProvider::class.java, GroupSelectionAction))
        } else {
            null
        }
    } else {
        null
    }

    override fun <T> createChips(source: T): List<ViewFactory<T>> = mutableListOf()

    override fun canShow(context: Context) = true

    override fun getItemList(): Collection<Event>? {
        return null
    }

    /**
     * Forces creation of the presenter if nothing has created it yet.
     */
    override fun getStore(): FeatureStore = captureManager
}
