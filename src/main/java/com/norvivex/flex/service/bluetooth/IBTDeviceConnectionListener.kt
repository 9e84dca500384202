package com.norvivex.flex.service.bluetooth

/** Told when a Bluetooth accessory (headset, BLE button or RSM) connects or goes away. */
interface IBTDeviceConnectionListener {
    fun onBTConnected(deviceName: String)

    fun onBTDisconnected(deviceName: String)
}
