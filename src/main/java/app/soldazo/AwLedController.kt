/*
 * Controls an LED through a single sysfs file, /sys/lamp_aw2013/aw2013led, which takes a
 * comma-separated command string. reset writes "0,0,0,0", and applyColor writes a mode number
 * followed by ",0,0,0xffff". Both go through writeToFile, which replaces the file's contents.
 */
package app.soldazo

import android.text.TextUtils
import app.intent.select.ColorController
import app.intent.select.LedColor
import app.log.AppLogger
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

internal class AwLedController : ColorController {
  override fun reset() {
    AppLogger.verbose(ClearColorLogAw)
    val file = File("/sys/lamp_aw2013/aw2013led")

    file.setWritable(true)
    if (file.canWrite()) {
      writeToFile(file, "0,0,0,0")
    }
  }

  override fun applyColor(color: LedColor) {
    AppLogger.verbose { "setColor $color" }
    // BLACK and any other colour map to mode 1. The mode is boxed before it is
    // formatted.
    val mode = when (color) {
      LedColor.RED -> 2
      LedColor.GREEN -> 3
      LedColor.BLUE -> 4
      else -> 1
    }

    val file = File("/sys/lamp_aw2013/aw2013led")

    file.setWritable(true)
    if (file.canWrite()) {
      // For example, GREEN gives mode 3 and writes "3,0,0,0xffff".
      writeToFile(file, String.format("%d,0,0,0xffff", Integer.valueOf(mode)))
    }
  }

  private fun writeToFile(file: File, value: String) {
    if (TextUtils.isEmpty(value)) {
      AppLogger.debug(EmptyValueLog)
      return
    }
    AppLogger.warning { "writeToLed value=$value" }
    var fos: FileOutputStream? = null
    try {
      // append=false truncates the file, so each write replaces the previous command.
      fos = FileOutputStream(file, false)
      val bos = BufferedOutputStream(fos)

      val buf = value.toByteArray(Charsets.UTF_8)
      bos.write(buf, 0, buf.size)
      bos.flush()
      bos.close()
      fos.close()
    } catch (e: Exception) {
      // On failure the raw stream is closed if it was opened, and the error is logged at debug
      // level instead of thrown.
      try {
        fos?.close()
      } catch (e1: IOException) {
        e1.printStackTrace()
      }
      AppLogger.debug { "writeToLed failed: $e" }
    }
  }

  companion object {
    private object ClearColorLogAw : () -> Any? by { "clearColor" }
    private object EmptyValueLog : () -> Any? by { "writeToLed failed: value can not be empty" }
  }
}
