package com.norvivex.flex.service.bluetooth

import io.reactivex.Observable

/**
 * What the PTT engine and the hot-buttons panel ask of Bluetooth: the adapter and headset state,
 * the headset audio (SCO) switch, and whether a PTT accessory is connected.
 */
interface BluetoothInteractor {
    /** Adapter states (TURNING_ON, ON, TURNING_OFF, OFF) and headset states (DISABLED, CONNECTING, CONNECTED, AUDIO). */
    enum class BtState { DISABLED, CONNECTING, CONNECTED, AUDIO, TURNING_ON, ON, TURNING_OFF, OFF }

    /** The current state first, then each change. */
    fun currentState(): Observable<BtState>

    fun isAudioOn(): Boolean

    fun switchAudioOn()

    fun switchAudioOff()

    /** A Savox RSM is connected over RFCOMM. */
    fun isPttConnected(): Boolean

    /** A BLE PTT button is connected over GATT. */
    fun isGattConnected(): Boolean
}
