/*
 * Handles the D-pad up and down keys directly from key events. Pressing up calls showError and
 * pressing down calls closeScreen, the same calls the channel keys make in the broadcast
 * receivers. register, initialize and onPause do nothing.
 */
package app.soldazo

import android.content.Context
import android.view.KeyEvent
import app.call.CallControls
import app.intent.select.HardwareKeyReceiver
import app.log.AppLogger

internal class SpecialKeyHandler(
  private val keyHandler: CallControls
) : HardwareKeyReceiver {
  override fun register(ctx: Context) = Unit

  override fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean {
    AppLogger.verbose { "onKeyUp keyCode=$keyCode keyEvent=$event" }
    return when (keyCode) {
      // Releasing either key also returns true, matching onKeyDown, while all other keys return
      // false.
      KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_DOWN -> true
      else -> false
    }
  }

  override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
    AppLogger.verbose { "onKeyDown keyCode=$keyCode keyEvent=$event" }
    return when (keyCode) {
      KeyEvent.KEYCODE_DPAD_UP -> {
        keyHandler.showError()
        true
      }
      KeyEvent.KEYCODE_DPAD_DOWN -> {
        keyHandler.closeScreen()
        true
      }
      else -> false
    }
  }

  override fun initialize() = Unit

  override fun onPause() = Unit

  companion object {
    val supportedModels = arrayOf("S86")
  }
}
