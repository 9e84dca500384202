/*
 * Each action in ACTIONS has its own branch in onReceive. Every broadcast is logged through the
 * shared ReceiveLog object, and a recognised action leads to exactly one CallControls call.
 */
package app.soldazo

import android.content.Context
import android.content.Intent
import app.call.CallControls
import app.intent.select.BaseReceiver
import app.log.AppLogger

/**
 * Maps com.soldazo key broadcasts to CallControls. PTT and channel keys call the same handlers as
 * in CapabilityFlags.
 */
class SoldazoKeyReceiver(
  private val keyHandler: CallControls
) : BaseReceiver() {
  override fun onReceive(context: Context?, intent: Intent?) {
    AppLogger.verbose(ReceiveLog)
    when (intent?.action) {
      "com.soldazo.ptt.down" -> {
        keyHandler.dismiss()
      }
      "com.soldazo.ptt.up" -> {
        keyHandler.hangUp()
      }
      "com.soldazo.channel.left" -> {
        keyHandler.showError()
      }
      "com.soldazo.channel.right" -> {
        keyHandler.closeScreen()
      }
      "com.soldazo.sos.down", "com.soldazo.sos.long" -> {
        // Both a short SOS press and a long press mute.
        keyHandler.setMuted(true)
      }
      "com.soldazo.sos.up" -> {
        // Releasing SOS hides the ringing here, unlike CapabilityFlags, where SOS release finishes
        // only when force is set.
        keyHandler.hideRinging()
      }
    }
  }

  object ReceiveLog : () -> Any? by { "onReceive" }

  override fun getActions() = ACTIONS

  companion object {
    private val ACTIONS = arrayOf(
      "com.soldazo.ptt.down",
      "com.soldazo.ptt.up",
      "com.soldazo.channel.left",
      "com.soldazo.channel.right",
      "com.soldazo.sos.down",
      "com.soldazo.sos.long",
      "com.soldazo.sos.up"
    )

    /**
     * Models for this receiver; AwLedControllerProxy uses this list to decide whether its LED
     * module is active.
     */
    val supportedModels = arrayOf(
      "N50A",
      "N56A",
      "N57A",
      "N58A",
      "N59A",
      "N86",
      "N86A",
      "S86"
    )
  }
}
