package ptt

import android.content.Intent
import app.ptt.PttManagerImpl
import app.util.sendSecureBroadcast

/** Sends the key-up intent a device's PTT module hands on (the PTT release), in the PTT manager's context. */
class PttStateCallback(private val ptt: PttManagerImpl) : (Intent) -> Unit {
    override fun invoke(intent: Intent) {
        ptt.mContext?.sendSecureBroadcast(intent)
    }
}
