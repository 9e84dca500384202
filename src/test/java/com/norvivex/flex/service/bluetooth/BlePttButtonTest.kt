package com.norvivex.flex.service.bluetooth

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothProfile
import android.content.Intent
import android.os.Looper
import android.os.ParcelUuid
import app.connection2.MessageType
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
        val device = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55").also { shadowOf(it).setName("SHM-612") }

        RuntimeEnvironment.getApplication().sendBroadcast(Intent(BluetoothDevice.ACTION_ACL_CONNECTED).putExtra(BluetoothDevice.EXTRA_DEVICE, device))
        shadowOf(Looper.getMainLooper()).idle()
        val gatt = shadowOf(device).bluetoothGatts.single()
        val callback = shadowOf(gatt).gattCallback
        callback.onConnectionStateChange(gatt, 0, BluetoothProfile.STATE_CONNECTED)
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
}
