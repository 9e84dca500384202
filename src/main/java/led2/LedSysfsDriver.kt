/*
 * Drives the red and green LEDs by writing "1" or "0" to their brightness files. Each file is read
 * first and written only when its state differs. applyColor turns on at most the LED matching the
 * colour and switches the other off. A file that cannot be read counts as off, and one that cannot
 * be written is skipped.
 */
package led2

import app.intent.select.ColorController
import hardware.LedColor
import app.log.AppLogger
import java.io.File

class LedSysfsDriver : ColorController {

    override fun reset() {
        turnOff(Led.RED)
        turnOff(Led.GREEN)
    }

    override fun applyColor(color: LedColor) {
        // For BLUE and any unlisted colour the code equals neither RED nor GREEN, so both LEDs are
        // switched off.
        val colorCode = when (color) {
            LedColor.GREEN -> Led.GREEN
            LedColor.RED -> Led.RED
            LedColor.BLUE -> Led.BLUE
            else -> "color is not supported"
        }
        setLed(Led.RED, colorCode == Led.RED)
        setLed(Led.GREEN, colorCode == Led.GREEN)
    }

    private fun setLed(led: Led, on: Boolean) {
        if (on) {
            if (!isOn(led.path)) writeValue(led.path, "1")
        } else {
            turnOff(led)
        }
    }

    private fun turnOff(led: Led) {
        if (isOn(led.path)) writeValue(led.path, "0")
    }

    /**
     * Any content other than "1" after trimming, including an unreadable file, counts as off.
     */
    private fun isOn(path: String): Boolean {
        val file = File(path)
        file.setReadable(true)
        AppLogger.warning { "getValue canRead=${ file.canRead() }" }
        val value = if (file.canRead()) {
            file.readText().trim()
        } else {
            ""
        }
        return value == "1"
    }

    private fun writeValue(path: String, value: String) {
        val file = File(path)
        file.setWritable(true)
        AppLogger.warning { "setValue canWrite=${ file.canWrite() }" }
        if (file.canWrite()) {
            file.writeText(value)
        }
    }

    private enum class Led(val path: String) {
        RED("/sys/class/leds/red/brightness"),
        GREEN("/sys/class/leds/green/brightness"),
        BLUE("/sys/class/leds/green/brightness")
    }
}
