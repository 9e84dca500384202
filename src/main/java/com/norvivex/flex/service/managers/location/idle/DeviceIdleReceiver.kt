/*
 * Receives device idle mode change broadcasts and pushes the current idle state, read from
 * PowerManager, into idleEvents; idleFilter holds the one action to register this receiver with.
 */
package com.norvivex.flex.service.managers.location.idle

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.PowerManager
import androidx.annotation.RequiresApi

/**
 * Publishes the device idle mode state whenever it changes.
 */
@RequiresApi
class DeviceIdleReceiver: BroadcastReceiver() {
    private val idleSubject = lq.a_2<Boolean>()
    val idleEvents: lq.a_2<Boolean> = idleSubject

    val idleFilter: IntentFilter = IntentFilter().apply {
        addAction(PowerManager.ACTION_DEVICE_IDLE_MODE_CHANGED)
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        val pman = context?.getSystemService(Context.POWER_SERVICE) as PowerManager
        // The value sent is the state read at receipt, not taken from the intent.
        idleSubject.onNext(pman.isDeviceIdleMode)
    }
}
