/*
 * Listens for connection, feature, contact and channel changes and turns each one into an Intent
 * sent through sendSecureBroadcast. A connection change sends a status broadcast. Once the
 * connection is synchronised, it also rebuilds the holder's cached channel and user entries, and a
 * disconnect or logout tears down the instance and its subscriptions. Contact and channel
 * callbacks send a list-contacts broadcast only when the holder reports a change. Feature changes
 * resubscribe to the call-state stream or to the emergency streams, and emergency state pairs are
 * debounced by 300 ms before they reach the adapter.
 */
package app.reply

import app.contacts.selected
import app.adapters.IntentLogger
import app.adapters.ServiceEventAdapter
import android.content.Context
import android.content.Intent
import android.util.Pair
import app.handlers.EventCallback
import app.channel.ChannelEventListener
import app.channel.PlaylistView
import com.norvivex.connectiongateway.retrofit.emergency.dto.EmergencyEventData
import com.norvivex.flex.service.api.NorvivexApiReceiver
import connection2.ConnectionInfo
import connection.ConnectionStateListener
import connection2.ErrorText
import app.emergency7.EmergencyEventConsumer
import app.disposables.CompositeDisposable
import app.disposables.Disposable
import app.emergency9.EmergencyManager
import errors.ErrorLogger
import app.feature.MenuHost
import features.FeatureStateListener
import functions.Consumer
import app.bridevel.CallManager2
import app.contacts.ContactSettings
import app.contacts.ContactStore
import app.log.CrashLog
import app.log.SilentCrashHandler
import app.emergency11.EmergencyController
import mappers.LoneWorkerStateMapper
import app.model.Channel2
import app.model.User2
import app.connection2.AppProvider
import reason.AnchorUtil
import retry.RetryHandler
import schedulers.AndroidSchedulers
import subjects.EventSubject
import subscribers.StatusSubscriber
import app.util.sendSecureBroadcast
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit

class ServiceStatusBroadcaster
    (val context: Context) :
    ConnectionStateListener,
    FeatureStateListener,
    ContactSettings,
    ChannelEventListener {
    var valviRoSubscription: Disposable? = null
    // Holds the single call-state subscription so that onFeatureChanged can dispose it before
    // subscribing again.
    var brideVelSubscription: Disposable? = null
    // Emergency subscriptions. They are cleared on each emergency feature change and on disconnect
    // or logout.
    var subscriptions = CompositeDisposable()
    // Carries state pairs mapped from emergency events to the debounced adapter subscription.
    var valviRoStateSubject =
        EventSubject<Pair<Boolean, Boolean>>()
    var emergencyEvents = CopyOnWriteArrayList<EmergencyEventData>()
    var emergencyEventsBuffer = CopyOnWriteArrayList<EmergencyEventData>()

    // Paused on every emergency feature change, before its data stream is subscribed again.
    var pauseController = EmergencyManager()

    /*------ Пользователи -----*/
    var userManager: ContactStore? = AppProvider.getComponent(ContactStore::class.java)
    var channelManagerHolder: PlaylistView? = AppProvider.getComponent(PlaylistView::class.java)
    // Caches channel and user entries by id, rebuilt on each synchronised connection. For every
    // contact or channel callback it decides whether a broadcast is due.
    val userManagerHolder =
        AdapterCallbackOne()

    override fun onConnectionStateChanged(connectionInfo: ConnectionInfo) {
        val intent = Intent()
        intent.action = "com.norvivex.api.status"
        // connected is true only for Synchronised. Other states still send their enum ordinal, so
        // reordering that enum changes what receivers see.
        intent.putExtra("connected", connectionInfo.state == ConnectionInfo.ConnectionState.Synchronised)
        intent.putExtra("connection_state", connectionInfo.state.ordinal)
        intent.putExtra("connection_state_reason", AnchorUtil.reasonCode(connectionInfo.reason))
        intent.putExtra("usealias", User2.getUseAlias())
        // A reason of 1 sends an empty description. Any other reason value is resolved to a
        // localized string through its resource id.
        if (connectionInfo.reason != 1) intent.putExtra(
            "cs_reason_description",
            context.getString(ErrorText.resourceId(connectionInfo.reason))
        ) else intent.putExtra("cs_reason_description", "")
        val userManager: ContactStore? = userManager
        // Identity extras and cached entries are refreshed only when the connection is
        // synchronised and a contact store is present. Otherwise the holder is just disabled, and
        // its old entries stay in place.
        if (connectionInfo.state == ConnectionInfo.ConnectionState.Synchronised && userManager != null) {
            val current = userManager.selected
            intent.putExtra("myalias", current.name)
            intent.putExtra("myname", current.username)
            intent.putExtra("myid", current.id)
            val group = current.channel
            if (group != null) {
                intent.putExtra("mygroup", group.id)
            }
            val holder = userManagerHolder
            // Both maps are cleared before refilling, so channels or users that disappeared since
            // the last sync are dropped. Entries are keyed by id, so a duplicate id keeps the last
            // one converted.
            holder.channelEntries.clear()
            holder.userEntries.clear()

            for (channel in holder.channelManager.channels) holder.channelEntries.put(
                channel.id,
                holder.toChannelInfo(channel)
            )
            /*----- Получить пользователей -----*/for (individual in holder.userManager.getAll()) holder.userEntries.put(
                individual.id,
                holder.toUserInfo(individual)
            )
            holder.enabled = true
        } else {
            userManagerHolder.enabled = false
        }
        // The status is logged and broadcast for every state, including disconnect and logout, so
        // receivers see the final state before the teardown below.
        IntentLogger.log(intent, StringBuilder("sendBroadcast "), TAG)
        context.sendSecureBroadcast(intent)
        // On disconnect or logout, the shared instance reference is cleared, this observer is
        // unregistered, and the call and emergency subscriptions are released.
        if (connectionInfo.state == ConnectionInfo.ConnectionState.Dissconnected || connectionInfo.state == ConnectionInfo.ConnectionState.Logout) {
            sInstance = null
            AppProvider.unregisterObserver(this)
            brideVelSubscription?.dispose()
            subscriptions.clear()
        }
    }

    override fun onChannelAdded(channel: Channel2) {
        // An urgent archived channel also triggers a user update for the contact looked up by the
        // channel's level, before the channel broadcast. A missing contact is skipped.
        if (channel.urgent && channel.archived) {
            val user = userManager!!.getContact(channel.level)
            user?.let { onUserUpdate(it) }
        }
        // updateMessage decides whether the channel change matters. When it returns false, no
        // broadcast is sent, although the user update above has already run.
        if (!userManagerHolder.updateMessage(channel, false)) return
        val intent = Intent()
        intent.action = "com.norvivex.api.listcontacts.status"
        intent.putExtra("removed", false)
        NorvivexApiReceiver.extrasWriter.putChannelExtras(intent, channel)
        IntentLogger.log(intent, StringBuilder("sendBroadcast "), TAG)
        context.sendSecureBroadcast(intent)
    }

    // Only call and emergency features are handled; any other feature is ignored.
    override fun onFeatureChanged(feature: MenuHost, enabled: Boolean) {
        if (feature is CallManager2) {
            CrashLog.warning(TAG, "Feature BrideVelFeature changed $enabled")
            // The old call-state subscription is disposed first, so toggling the feature never
            // leaves two subscribers. When the feature is disabled, nothing replaces it.
            if (brideVelSubscription != null && brideVelSubscription?.isDisposed == false) brideVelSubscription?.dispose()
            if (enabled) {
                brideVelSubscription = feature.getCallStateStream().subscribe(
                    StatusSubscriber(
                        this,
                        1
                    )
                )
            }
        } else if (feature is EmergencyController) {

            // Emergency setup always starts fresh. Existing subscriptions are cleared, the pause
            // controller is paused, and the debounced pipeline is rebuilt even when the feature is
            // disabled.
            subscriptions.clear()
            valviRoSubscription = null
            pauseController.pause()
            // Debouncing by 300 ms delivers only the last value of a burst. For example, three
            // pairs arriving within 100 ms reach the adapter once, 300 ms after the third.
            subscriptions.add(
                valviRoStateSubject
                    .debounce(300, TimeUnit.MILLISECONDS)
                    .subscribe(
                        ServiceEventAdapter(
                            this,
                            23
                        ),
                        ErrorLogger.INSTANCE
                    )
            )
            CrashLog.warning(TAG, "feature instanceof ValviRoFeature $enabled")
            // Only when the feature is enabled are emergency events mapped into the state subject.
            // Likewise, only then is the pause controller's data stream subscribed, with retryWhen
            // applied and results observed on the main thread.
            if (enabled) {

                subscriptions.add(
                    feature.emergencyManager.observeEmergencyEvent()
                        .map(LoneWorkerStateMapper.INSTANCE)
                        .subscribe(valviRoStateSubject::onNext) { SilentCrashHandler(it) })
                subscriptions.add(
                    pauseController.observeEmergencyData()
                        .retryWhen(RetryHandler.INSTANCE)
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnNext(EventCallback(this, 3))
                        .subscribe(EmergencyEventConsumer.ON_NEXT, ErrorLogger.INSTANCE)
                )
            }
        }
    }

    // Sends only the identity extras, without any connection fields. Nothing is sent when there is
    // no contact store.
    override fun onCurrentUserUpdate() {
        val userManager: ContactStore? = userManager
        if (userManager != null) {
            val current = userManager.selected
            val intent = Intent()
            intent.action = "com.norvivex.api.status"
            intent.putExtra("myalias", current.name)
            intent.putExtra("myname", current.username)
            intent.putExtra("myid", current.id)
            val group = current.channel
            if (group != null) {
                intent.putExtra("mygroup", group.id)
            }
            IntentLogger.log(intent, StringBuilder("sendBroadcast "), TAG)
            context.sendSecureBroadcast(intent)
        }
    }

    override fun onUserAdd(user: User2) {
        // Adding, updating and removing users follow the same steps. updateChat decides whether
        // the change matters, and the removed extra matches the flag passed to it.
        if (!userManagerHolder.updateChat(user, false)) return
        val intent = Intent()
        intent.action = "com.norvivex.api.listcontacts.status"
        intent.putExtra("removed", false)
        NorvivexApiReceiver.extrasWriter.putUserExtras(
            intent,
            user,
            userManager!!.selected
        )
        IntentLogger.log(intent, StringBuilder("sendBroadcast "), TAG)
        context.sendSecureBroadcast(intent)
    }

    override fun onUserRemove(user: User2) {
        // Removal passes true both to the holder and in the broadcast.
        if (!userManagerHolder.updateChat(user, true)) return
        val intent = Intent()
        intent.action = "com.norvivex.api.listcontacts.status"
        intent.putExtra("removed", true)
        NorvivexApiReceiver.extrasWriter.putUserExtras(
            intent,
            user,
            userManager!!.selected
        )
        IntentLogger.log(intent, StringBuilder("sendBroadcast "), TAG)
        context.sendSecureBroadcast(intent)
    }

    override fun onUserUpdate(user: User2) {
        if (!userManagerHolder.updateChat(user, false)) return
        val intent = Intent()
        intent.action = "com.norvivex.api.listcontacts.status"
        intent.putExtra("removed", false)
        NorvivexApiReceiver.extrasWriter.putUserExtras(
            intent,
            user,
            userManager!!.selected
        )
        IntentLogger.log(intent, StringBuilder("sendBroadcast "), TAG)
        context.sendSecureBroadcast(intent)
    }

    override fun onChannelRemoved(channel: Channel2) {
        // Removal is flagged as true both to the holder and in the broadcast. Adding and updating
        // pass false instead.
        if (!userManagerHolder.updateMessage(channel, true)) return
        val intent = Intent()
        intent.action = "com.norvivex.api.listcontacts.status"
        intent.putExtra("removed", true)
        NorvivexApiReceiver.extrasWriter.putChannelExtras(intent, channel)
        IntentLogger.log(intent, StringBuilder("sendBroadcast "), TAG)
        context.sendSecureBroadcast(intent)
    }

    override fun onChannelUpdated(channel: Channel2) {
        if (!userManagerHolder.updateMessage(channel, false)) return
        val intent = Intent()
        intent.action = "com.norvivex.api.listcontacts.status"
        intent.putExtra("removed", false)
        NorvivexApiReceiver.extrasWriter.putChannelExtras(intent, channel)
        IntentLogger.log(intent, StringBuilder("sendBroadcast "), TAG)
        context.sendSecureBroadcast(intent)
    }

    // Clearing channels and list updates send no broadcast.
    override fun onChannelsCleared() {
        // nothing
    }

    override fun onListUpdated() {
        // nothing
    }

    companion object {
        private const val TAG = "ServiceStatusObserver"

        /**
         * The only assignment here resets it to null, on disconnect or logout.
         */
        @JvmField
        var sInstance: ServiceStatusBroadcaster? = null
    }
}
