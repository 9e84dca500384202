package ptt

import android.content.Intent
import app.ptt.PttManagerImpl
import app.util.sendSecureBroadcast

/** Sends the key-down intent a device's PTT module hands on (the PTT press), in the PTT manager's context. */
class PttIntentCallback(private val ptt: PttManagerImpl) : (Intent) -> Unit {
    override fun invoke(intent: Intent) {
        ptt.mContext?.sendSecureBroadcast(intent)
    }
}
