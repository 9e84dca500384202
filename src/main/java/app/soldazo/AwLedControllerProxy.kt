package app.soldazo

import app.intent.select.LedColor
import app.intent.select.Module
import app.log.AppLogger
import app.util.matchesAnyModel

/**
 * Module wrapper that creates AwLedController lazily. It is active on any Soldazo or N50 model
 * name.
 */
class AwLedControllerProxy : Module {
  private val controller by lazy { AwLedController() }

  override fun start() {
    AppLogger.verbose(ClearColorLogProxy)
    // Start clears the LED.
    controller.reset()
  }

  override fun setColor(color: LedColor) {
    AppLogger.verbose { "setColor color=$color" }
    controller.applyColor(color)
  }

  override fun isActive(): Boolean =
    matchesAnyModel(SoldazoKeyReceiver.supportedModels)
        || matchesAnyModel(N50KeyReceiver.supportedModels)


  private object ClearColorLogProxy : () -> Any? by { "clearColor" }
}
