package com.norvivex.flex.service.bluetooth

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothProfile
import android.content.Intent
import android.os.Looper
import android.os.ParcelUuid
import app.channel.PlaylistView
import app.connection2.AppProvider
import app.connection2.MessageType
import app.model.Channel2
import app.settings.AppPreferences
import com.norvivex.flex.NorvivexProto
import com.norvivex.flex.app.main.FlexApplication
import com.norvivex.flex.start.HubLink
import com.norvivex.flex.start.StartApp
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowBluetoothDevice
import java.util.UUID

/**
 * A BLE PTT button as the app joins it: the Bluetooth manager (the app's BluetoothInteractor) connects the GATT
 * callback BleHelper picks for a Seecode SHM-612 when it connects, and the button's notifications press and release PTT,
 * which asks the server for the floor and gives it back.
 */
@RunWith(StartApp.HostRunner::class)
@Config(application = FlexApplication::class)
class BlePttButtonTest {
    @After
    fun stop() = stopKoin()

    /** A BLE button of this name connects: the app's Bluetooth manager opens its GATT link, which reports connected; gives the link and its callback. */
    private fun connectedButton(address: String, name: String): Pair<BluetoothGatt, BluetoothGattCallback> {
        val device = ShadowBluetoothDevice.newInstance(address).also { shadowOf(it).setName(name) }
        RuntimeEnvironment.getApplication().sendBroadcast(Intent(BluetoothDevice.ACTION_ACL_CONNECTED).putExtra(BluetoothDevice.EXTRA_DEVICE, device))
        shadowOf(Looper.getMainLooper()).idle()
        val gatt = shadowOf(device).bluetoothGatts.single()
        val callback = shadowOf(gatt).gattCallback
        callback.onConnectionStateChange(gatt, 0, BluetoothProfile.STATE_CONNECTED)
        return gatt to callback
    }

    /** A device's short name is no BLE button's: the Savox RSM (serial-port UUID) named "AB" gets its RFCOMM PTT link and no GATT. */
    @Test
    fun aSavoxRsmWithATwoLetterNameStillGetsItsPttLink() {
        HubLink()
        val bluetooth = GlobalContext.get().get<BluetoothInteractor>()
        val device = ShadowBluetoothDevice.newInstance("00:11:22:33:44:66").also {
            shadowOf(it).setName("AB")
            shadowOf(it).setUuids(arrayOf(ParcelUuid.fromString("00001101-0000-1000-8000-00805f9b34fb")))
        }
        RuntimeEnvironment.getApplication().sendBroadcast(Intent(BluetoothDevice.ACTION_ACL_CONNECTED).putExtra(BluetoothDevice.EXTRA_DEVICE, device))
        HubLink.await { true.takeIf { bluetooth.isPttConnected() } } // the link waits 2 s before and after its socket connects
        assertEquals(0, shadowOf(device).bluetoothGatts.size)
    }

    @Test
    fun seecodeButtonNotificationsPressAndReleasePtt() {
        val link = HubLink()
        val requests = { link.sent<NorvivexProto.PttRequest>(MessageType.PttRequest).map { it.start } }
        val bluetooth = GlobalContext.get().get<BluetoothInteractor>()
        val (gatt, callback) = connectedButton("00:11:22:33:44:55", "SHM-612")
        assertTrue(bluetooth.isGattConnected())

        val button = BluetoothGattCharacteristic(UUID.fromString("0000ffa8-0000-1000-8000-00805f9b34fb"), 0, 0)
        button.value = byteArrayOf(1)
        callback.onCharacteristicChanged(gatt, button)
        shadowOf(Looper.getMainLooper()).idle()
        button.value = byteArrayOf(0)
        callback.onCharacteristicChanged(gatt, button)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(true, false), requests())
    }

    /** The Aina button's second PTT key, set to "second PTT" with a channel, joins that channel. */
    @Test
    fun ainaSecondPttKeyJoinsTheChannelChosenForIt() {
        val link = HubLink()
        val channels = AppProvider.getComponent(PlaylistView::class.java)!!
        listOf("Alpha", "Bravo").forEachIndexed { i, name -> channels.addItem(Channel2().apply { channelId = 11 + i; this.name = name; flags = 4 }) } // flags: the server's rights, enter (4)
        GlobalContext.get().get<BluetoothInteractor>() // the app's Bluetooth manager, which joins connecting buttons
        val (gatt, callback) = connectedButton("00:11:22:33:44:77", "APT-100")

        // The settings change reaches the connected button through its preference listener.
        GlobalContext.get().get<AppPreferences>().preferences.edit().putString("ptt2_group", "Bravo").putString("ptt2_option", "second_ptt").commit()
        shadowOf(Looper.getMainLooper()).idle()
        val button = BluetoothGattCharacteristic(UUID.fromString("127FBEEF-CB21-11E5-93D0-0002A5D5C51B"), 0, 0)
        button.value = byteArrayOf(4) // the PTT1 bit: the second PTT key
        callback.onCharacteristicChanged(gatt, button)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(12), link.sent<NorvivexProto.UserState>(MessageType.UserState).map { it.channelId })
    }
}
