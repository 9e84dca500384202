/*
 * Drives a Bluetooth LE push-button accessory. On connection it listens for preference changes,
 * registers a user observer and discovers services, then enables notifications on one button
 * characteristic. Each notification value is a bit set that is decoded into calls on CallControls
 * and channel switches. A pressed flag lets only the first nonzero value after a release run press
 * actions, while a zero value sends the release through the short-press handler. The PTT2
 * behaviour comes from preferences, reloaded whenever they change, and the second channel is
 * looked up by name on first use.
 */
package com.norvivex.flex.service.bluetooth.ble.aina

import app.contacts.selected
import android.annotation.SuppressLint
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothProfile
import android.content.SharedPreferences
import androidx.annotation.RequiresApi
import app.call.CallControls
import app.channel.PlaylistView
import app.connection2.AppProvider
import app.contacts.ContactSettings
import app.contacts.ContactStore
import app.feature.FeatureHelper
import app.history.HistoryFeature
import app.bridevel.CallManager2
import app.log.CrashLog
import app.model.Channel2
import app.model.User2
import app.settings.AppPreferences
import app.usb.ButtonEvent
import app.usb.ButtonEventSink
import app.usb.ShortPressHandler
import com.norvivex.flex.service.bluetooth.IBTDeviceConnectionListener
import connection2.ConnectionManager
import connection2.GatewayConnection
import lq.b_2
import koin.KoinComponent
import org.koin.core.component.inject
import java.util.UUID

@SuppressLint("ObsoleteSdkInt")
@RequiresApi
class AinaGattCallback(private val deviceName: String, private val deviceConnectionCallback: IBTDeviceConnectionListener,
                       private val features: CallControls) : BluetoothGattCallback(), SharedPreferences.OnSharedPreferenceChangeListener, KoinComponent {

    private val settings: AppPreferences by inject()

    companion object {
        private const val DEVICE_NAME1 = "ASB"
        private const val DEVICE_NAME2 = "APT"

        private val UUID_AINA_SERVICE = UUID.fromString("127FACE1-CB21-11E5-93D0-0002A5D5C51B")
        private val UUID_AINA_BUTTON_CHARACTERISTIC = UUID.fromString("127FBEEF-CB21-11E5-93D0-0002A5D5C51B")

        private val CLIENT_CHARACTERISTIC_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb")

        // Bit flags tested against the notified value; several can be set at once, e.g. value 5
        // (0b00101) runs both the PTT branch and the PTT1 branch in one press.
        var PTT_OFF = 0
        var PTT_MASK = 1 shl 0
        var EMERG_MASK = 1 shl 1
        var PTT1_MASK = 1 shl 2
        var DOWN_MASK = 1 shl 3
        var UP_MASK = 1 shl 4

        const val TAG = "BluetoothManagerAinaG"

        // Accepts a device only by the start of its advertised name, so "ASB-12" passes and "XASB"
        // does not.
        fun isAllowed(deviceName: String): Boolean {
                return deviceName.startsWith(DEVICE_NAME1) || deviceName.startsWith(DEVICE_NAME2)
        }

    }

    private val channelManager by lazy {
        AppProvider.getComponent(PlaylistView::class.java)
    }

    private val userManager by lazy {
        AppProvider.getComponent(ContactStore::class.java)
    }

    /**
     * Channel that was current before a PTT1 press switched to ptt2Channel; a PTT press switches
     * back to it and then clears it.
     */
    private var ptt1Channel: Channel2? = null

    /**
     * Cached result of the name lookup; applyPtt2Settings resets it to null so a changed channel
     * name is looked up again.
     */
    private var ptt2Channel: Channel2? = null

    private var ptt2Action: String? = null

    private var ptt2ChannelName = ""

    /**
     * Set by the first nonzero value and cleared only inside the release callback given to
     * ptt2Handler.
     */
    private var isBtnPressed = false

    private val userObserver = UserObserver()

    private val ptt2Handler: ButtonEventSink = ShortPressHandler(features)

    /**
     * Clearing ptt2Channel here means the next PTT1 press searches the visible channels for the
     * new ptt2ChannelName.
     */
    private fun applyPtt2Settings() {
        ptt2Action = settings.getPreferenceOrDefault("ptt2_option", "respond_call")
        ptt2ChannelName = settings.getPtt2Setting()
        ptt2Channel = null
    }

    override fun onCharacteristicChanged(
        gatt: BluetoothGatt,
        characteristic: BluetoothGattCharacteristic
    ) {
        super.onCharacteristicChanged(gatt, characteristic)

        val flag = characteristic.properties
        // If the lowest bit of the characteristic's property mask is set, the value is read as a
        // 16-bit unsigned int at offset 0, otherwise as 8-bit.
        val format = when (flag and 0x01) {
            0x01 -> BluetoothGattCharacteristic.FORMAT_UINT16
            else -> BluetoothGattCharacteristic.FORMAT_UINT8
        }
        val value = characteristic.getIntValue(format, 0)

        CrashLog.debug(TAG, "onCharacteristicChanged flag=$flag format=$format value=$value")

        // Zero means all buttons are up; the release goes through ptt2Handler, and the callback it
        // gets restores volume and clears the pressed flag.
        if (value == PTT_OFF) {
            ptt2Handler.onButtonEvent(ButtonEvent.PTT2_UP) {
                features.setVolume(1)
                isBtnPressed = false
            }

            return
        }

        // Repeated nonzero notifications while a button is held are dropped, including a second
        // button pressed before everything is released.
        if (isBtnPressed)
            return

        isBtnPressed = true

        // Switches back only when the current channel is still the second PTT channel, so a
        // channel the user picked afterwards is not overridden.
        if (value and PTT_MASK == PTT_MASK) {
            // leaving the second PTT channel: switch back to the previously selected channel
            if (ptt2Channel != null && channelManager.getCurrentItem().channelId == ptt2Channel?.channelId) {
                ptt1Channel?.let { channelManager.select(it.channelId) }
            }
            ptt1Channel = null
            features.setColor(1)
        }

        if (value and EMERG_MASK == EMERG_MASK) {
            features.setRoute(1, true)
        }

        if (value and UP_MASK == UP_MASK) {
            features.setProgress(1)
        }

        if (value and DOWN_MASK == DOWN_MASK) {
            features.setIcon(1)
        }

        // PTT1_MASK runs the configured PTT2 action, chosen from the ptt2_option preference,
        // through the short-press handler.
        if (value and PTT1_MASK == PTT1_MASK) {
            ptt2Handler.onButtonEvent(ButtonEvent.PTT2_DOWN) {
                when(ptt2Action) {
                    "second_ptt" -> {
                        // resolve the configured channel by name if not yet known
                        if (ptt2Channel == null) {
                            // Takes the first visible channel whose name matches exactly; with no
                            // match it stays null and the lookup is tried again on the next press.
                            ptt2Channel = channelManager.getVisibleItems()?.firstOrNull { it.name == ptt2ChannelName }
                        }

                        ptt2Channel?.let { ptt2Channel ->
                            if (ptt2Channel != channelManager.getCurrentItem()) {
                                // Set before selecting so UserObserver does not record this switch
                                // as the user's own channel choice.
                                userObserver.setForceChannel()
                                ptt1Channel = channelManager.getCurrentItem()
                                channelManager.select(ptt2Channel.channelId)
                            }
                        }

                        if (!features.isSpeakerOn()) {
                            features.setColor(1)
                        }
                    }

                    "respond_call" -> {
                        FeatureHelper(CallManager2::class.java).whenEnabled {
                            it.callController.setMuted(true)
                        }
                    }

                    "replay_history" -> {
                        FeatureHelper(HistoryFeature::class.java).whenEnabled {
                            it.manager.clearEvents()
                        }
                    }
                    "keep_alive" -> {
                        // Takes the first gateway connection, waits for one event from its
                        // connector and answers it with a pong.
                        AppProvider.getComponent(ConnectionManager::class.java)?.getRestServiceConnection<GatewayConnection>()!!.take(1).takeUntil(b_2<Any>())
                            .map { it.lwpConnector }.switchMap { it.observeEvents().take(1) }.subscribe { it.sendPong().subscribe() }
                    }
                }
            }
        }
    }

    @SuppressLint("MissingPermission")
    override fun onConnectionStateChange(gatt: BluetoothGatt, status: Int, newState: Int) {
        super.onConnectionStateChange(gatt, status, newState)
        when (newState) {
            BluetoothProfile.STATE_CONNECTED -> {
                // Registered only while connected; the matching unregister happens on disconnect
                // so the listener is not left attached.
                settings.getPreferences(AppProvider.appContext).registerOnSharedPreferenceChangeListener(this)

                applyPtt2Settings()

                AppProvider.registerObserver(userObserver)

                // Discovery completes asynchronously in onServicesDiscovered, where button
                // notifications are turned on.
                gatt.discoverServices()

                deviceConnectionCallback.onBTConnected(deviceName)
            }
            BluetoothProfile.STATE_DISCONNECTED -> {
                settings.getPreferences(AppProvider.appContext).unregisterOnSharedPreferenceChangeListener(this)

                AppProvider.unregisterObserver(userObserver)
                // Restores volume on disconnect, since a button held at disconnect never sends the
                // zero value.
                features.setVolume(1)
                deviceConnectionCallback.onBTDisconnected(deviceName)
            }
        }
    }

    @SuppressLint("MissingPermission")
    override fun onServicesDiscovered(gatt: BluetoothGatt, status: Int) {
        super.onServicesDiscovered(gatt, status)
        if (status == BluetoothGatt.GATT_SUCCESS) {
            val gattService = gatt.getService(UUID_AINA_SERVICE)
            // A device lacking the service is left connected without button notifications.
            if (gattService != null) {
                // setup characteristic notification
                gattService.getCharacteristic(UUID_AINA_BUTTON_CHARACTERISTIC).apply {
                    // Enable notification
                    CrashLog.debug(
                        TAG,
                        "chStateCharacteristic setCharacteristicNotification ${gatt.setCharacteristicNotification(this, true)}"
                    )
                    // Android's setCharacteristicNotification only enables delivery locally;
                    // writing ENABLE_NOTIFICATION_VALUE to the client configuration descriptor is
                    // what makes the peripheral send notifications.
                    getDescriptor(
                        CLIENT_CHARACTERISTIC_CONFIG
                    )?.let { descriptor ->
                        // Enable notification
                        descriptor.value = BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
                        CrashLog.debug(
                            TAG,
                            "chStateCharacteristic write ENABLE_NOTIFICATION_VALUE ${gatt.writeDescriptor(
                                descriptor
                            )} ${descriptor.uuid} $descriptor"
                        )
                    }
                }
            }
        }
    }

    override fun onSharedPreferenceChanged(sp: SharedPreferences?, key: String?) {
        // Only the two PTT2 keys reload settings; other preference changes are ignored.
        if (key in listOf("ptt2_option", "ptt2_group"))
            applyPtt2Settings()
    }

    // note that ptt1Channel may not be selected channel if it was changed to ptt2Channel
    inner class UserObserver : ContactSettings {
        /**
         * Id of the last channel the user chose, not counting switches marked with
         * setForceChannel; 0 when there is no current channel.
         */
        @Volatile
        var ptt1Channel = 0
            private set

        private var oldChannel = 0

        @Volatile
        private var forceChannel = false

        override fun onListUpdated() {
        }

        override fun onUserUpdate(user: User2) {
        }

        /**
         * Example: oldChannel 5, forced switch to 9 leaves ptt1Channel at 5 and clears the flag; a
         * later user switch to 7 sets ptt1Channel to 7.
         */
        override fun onCurrentUserUpdate() {
            val channel = userManager.selected.currentChannel
            val channelId = channel?.channelId ?: 0

            // The force flag is consumed only by an actual channel change, so repeated updates for
            // the same channel keep it pending.
            if (oldChannel != channelId) {
                if (!forceChannel)
                    ptt1Channel = channelId
                forceChannel = false
            }
            oldChannel = channelId
        }

        override fun onUserAdd(user: User2) {
        }

        override fun onUserRemove(user: User2) {
        }

        fun setForceChannel() {
            forceChannel = true
        }
    }
}
