/*
 * Module that drives the T780's LED through a SysfsLedController created on first use. start turns
 * the LED off, and setColor forwards each colour unchanged.
 */
package app.ptt6

import app.intent.select.LedColor
import app.intent.select.Module
import app.log.AppLogger
import app.util.isModel

class T780LedController : Module {
  private val controller by lazy { SysfsLedController() }

  override fun start() {
    AppLogger.verbose(ClearColorLog)
    controller.reset()
  }

  override fun setColor(color: LedColor) {
    AppLogger.verbose { "setColor color=$color" }
    controller.applyColor(color)
  }

  override fun isActive(): Boolean = isModel("T780")

}
