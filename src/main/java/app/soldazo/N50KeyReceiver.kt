/*
 * Maps N50 key broadcasts to CallControls. Each key sends one action, and an int "keycode" extra
 * on it tells which event occurred. The pair of action and keycode picks the handler, and any
 * other keycode calls nothing.
 */
package app.soldazo

import android.content.Context
import android.content.Intent
import app.call.CallControls
import app.intent.select.BaseReceiver

class N50KeyReceiver(
  private val keyHandler: CallControls
) : BaseReceiver() {
  override fun onReceive(context: Context?, intent: Intent?) {
    when (intent?.action) {
      "android.intent.action.PTT" -> {
        // A missing extra reads as -1, which matches no branch; PTT with keycode 2, for example,
        // also does nothing.
        when (intent.getIntExtra("keycode", -1)) {
          1 -> keyHandler.dismiss()
          3 -> keyHandler.hangUp()
        }
      }
      "android.intent.action.channelKey" -> {
        when (intent.getIntExtra("keycode", -1)) {
          1 -> keyHandler.showError()
          2 -> keyHandler.closeScreen()
        }
      }
      "android.intent.action.button1Key" -> {
        when (intent.getIntExtra("keycode", -1)) {
          1 -> keyHandler.enableControls()
          2 -> keyHandler.disableControls()
        }
      }
      "android.intent.action.button2Key" -> {
        when (intent.getIntExtra("keycode", -1)) {
          2 -> keyHandler.setMuted(true)
          3 -> keyHandler.hideRinging()
        }
      }
    }
  }

  override fun getActions() = ACTIONS

  companion object {
    private val ACTIONS = arrayOf(
      "android.intent.action.PTT",
      "android.intent.action.channelKey",
      "android.intent.action.button1Key",
      "android.intent.action.button2Key"
    )

    /**
     * Model names for this layout; AwLedControllerProxy also checks this list to decide whether
     * its LED module is active.
     */
    val supportedModels = arrayOf("N50")
  }
}
