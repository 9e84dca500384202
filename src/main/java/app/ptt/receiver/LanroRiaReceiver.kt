/*
 * Broadcast receiver that turns two key intent actions into call controls: the up action calls
 * hangUp and the down action calls dismiss. getActions returns both action strings to the base
 * class, and every received intent is logged first.
 */
package app.ptt.receiver

import android.content.Context
import android.content.Intent
import android.media.cts.IntentLogText
import app.call.CallControls
import app.intent.select.BaseReceiver
import app.log.AppLogger
import unnamed.LogBuilder

class LanroRiaReceiver(private val pttListener: CallControls) : BaseReceiver() {

	override fun onReceive(context: Context?, intent: Intent?) {
		AppLogger.verbose(OnReceiveLogMessage(intent))

		// A null intent gives a null action, which matches neither branch, so nothing beyond the
		// log happens.
		when (intent?.action) {
			PTT_KEY_ACTION_UP -> pttListener.hangUp()
			PTT_KEY_ACTION_DOWN -> pttListener.dismiss()
		}
	}

	override fun getActions() = KEY_ACTIONS

	companion object {
		private const val PTT_KEY_ACTION_DOWN = "com.aoro.poc.key.down"
		private const val PTT_KEY_ACTION_UP = "com.aoro.poc.key.up"
		private val KEY_ACTIONS = arrayOf(PTT_KEY_ACTION_DOWN, PTT_KEY_ACTION_UP)
		/**
		 * Public, and not read anywhere inside this class.
		 */
		val DEVICE_MODELS = arrayOf("M6", "AORO-M6")
	}

	private class OnReceiveLogMessage(private val intent: Intent?) : () -> String {
		override inline operator fun invoke(): String {
			val builder: StringBuilder = LogBuilder.start("onReceive ")
			return IntentLogText.a(this.intent, builder)
		}
	}
}
