/*
 * Enables the LED module only on the device models listed by TeloKeyReceiver. start switches the
 * LEDs off, and setColor passes colours to the sysfs driver.
 */
package led2

import app.evreza.TeloKeyReceiver
import app.intent.select.ColorController
import hardware.LedColor
import app.intent.select.Module
import app.log.AppLogger
import util.matchesAnyModel

class LedController : Module {

    /**
     * Created on first use, so inactive devices never touch the LED files.
     */
    private val driver: ColorController by lazy { LedSysfsDriver() }

    override fun isActive(): Boolean {
            AppLogger.verbose { "correspondsModel ${ matchesAnyModel(
                TeloKeyReceiver.MODELS
            ) }" }
            return matchesAnyModel(TeloKeyReceiver.MODELS)
    }

    override fun start() {
        AppLogger.verbose { "clearColor" }
        driver.reset()
    }

    override fun setColor(color: LedColor) {
        AppLogger.verbose { "setColor color=$color" }
        driver.applyColor(color)
    }
}
