package app.ptt

import android.content.Intent

/** Log text of a talk broadcast sent by the PTT engine. */
class TalkBroadcastLog(private val intent: Intent) : () -> String {
    override fun invoke(): String = "onPttStateChanged sendBroadcast $intent"
}

/** Log text of a PTT press or release, with the engine's state when it arrives. */
class PttRequestLog(private val source: Int, private val pressed: Boolean, private val manager: PttManagerImpl) : () -> String {
    override fun invoke(): String =
        "requestPttInner source=$source pressed=$pressed requested=${manager.mRequested} state=${manager.state}"
}

/** Log text of a PTT change in a bridged channel. */
class BridgePttLog(private val pressed: Boolean) : () -> String {
    override fun invoke(): String = "bridge channel ptt pressed=$pressed"
}
