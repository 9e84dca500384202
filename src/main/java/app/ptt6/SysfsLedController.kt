/*
 * Sets an RGB LED through the kernel's sysfs brightness files for the red, green and blue
 * channels. applyColor writes 255 to the chosen channel and 0 to the other two. reset is
 * applyColor with BLACK, which writes 0 to all three.
 */
package app.ptt6

import app.intent.select.ColorController
import app.intent.select.LedColor
import java.io.File

internal class SysfsLedController : ColorController {
  override fun applyColor(color: LedColor) {
    when (color) {
      LedColor.RED -> {
        setRedBrightness("255")
        setGreenBrightness("0")
        setBlueBrightness("0")
      }
      LedColor.GREEN -> {
        setRedBrightness("0")
        setGreenBrightness("255")
        setBlueBrightness("0")
      }
      LedColor.BLUE -> {
        setRedBrightness("0")
        setGreenBrightness("0")
        setBlueBrightness("255")
      }
      else -> {
        // BLACK and any other colour turn all three channels off.
        setRedBrightness("0")
        setGreenBrightness("0")
        setBlueBrightness("0")
      }
    }
  }

  private fun setRedBrightness(str: String) {
    val file = File("/sys/class/leds/red/brightness")
    // Write access is requested first; if the file still cannot be written, the value is dropped
    // without an error.
    file.setWritable(true)
    if (file.canWrite()) {
      file.writeText(str)
    }
  }

  private fun setGreenBrightness(str: String) {
    val file = File("/sys/class/leds/green/brightness")
    file.setWritable(true)
    if (file.canWrite()) {
      file.writeText(str)
    }
  }

  private fun setBlueBrightness(str: String) {
    val file = File("/sys/class/leds/blue/brightness")
    file.setWritable(true)
    if (file.canWrite()) {
      file.writeText(str)
    }
  }

  override fun reset() {
    applyColor(LedColor.BLACK)
  }
}
