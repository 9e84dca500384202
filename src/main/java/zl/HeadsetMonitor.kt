package zl

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.AudioManager

/**
 * Whether a wired headset is plugged in, from the system's headset plug broadcast (sticky, so the
 * state is known as soon as the monitor is registered).
 */
object HeadsetMonitor : BroadcastReceiver() {
    @Volatile
    @JvmField
    var connected = false

    private var registered = false

    @Synchronized
    fun register(context: Context) {
        if (registered) return
        registered = true
        context.applicationContext.registerReceiver(this, IntentFilter(AudioManager.ACTION_HEADSET_PLUG))
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        if (intent?.action == AudioManager.ACTION_HEADSET_PLUG) {
            connected = intent.getIntExtra("state", 0) == 1
        }
    }
}
