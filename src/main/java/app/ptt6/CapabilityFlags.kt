/*
 * Receives hardware key broadcasts (PTT, channel, SOS) and turns each recognised action into one
 * CallControls call on the keyHandler passed in. getActions hands the ACTIONS list to
 * BaseReceiver, and onReceive dispatches on the action string. supportedModels lists the model
 * names tied to this key layout.
 */
package app.ptt6

import android.content.Context
import android.content.Intent
import app.call.CallControls
import app.intent.select.BaseReceiver
import app.log.AppLogger

class CapabilityFlags(
  private val keyHandler: CallControls
) : BaseReceiver() {
  override fun onReceive(context: Context?, intent: Intent?) {
    AppLogger.verbose { "onReceive $intent" }
    when (intent?.action) {
      "android.intent.action.PTT.down" -> {
        keyHandler.dismiss()
      }
      "android.intent.action.PTT.up" -> {
        keyHandler.hangUp()
      }
      "android.intent.action.CHANNELUP" -> {
        keyHandler.showError()
      }
      "android.intent.action.CHANNELDOWN" -> {
        keyHandler.closeScreen()
      }
      "android.intent.action.SOS.down" -> {
        keyHandler.setMuted(true)
      }
      "android.intent.action.SOS.up" -> {
        // Both checks must pass, so a missing extra or one set to false leaves SOS release with no
        // effect; only force=true finishes.
        val force = intent?.hasExtra("force") == true && intent.getBooleanExtra("force", false)
        if (force) {
          keyHandler.finish()
        }
      }
      else -> {
        // POWER and FN actions are in ACTIONS but have no branch, so they land here and are only
        // logged.
        AppLogger.verbose { "onReceive ignored" }
      }
    }
  }

  override fun getActions() = ACTIONS

  companion object {
    internal val ACTIONS = arrayOf(
      "android.intent.action.PTT.down",
      "android.intent.action.PTT.up",
      "android.intent.action.CHANNELDOWN",
      "android.intent.action.CHANNELUP",
      "android.intent.action.SOS.down",
      "android.intent.action.SOS.up",
      "android.intent.action.POWER.down",
      "android.intent.action.POWER.up",
      "android.intent.action.FN.down",
      "android.intent.action.FN.up"
    )

    val supportedModels = arrayOf("E980", "E880", "T780")
  }
}
