/*
 * Drives red, yellow and green lights through one file per colour, whose path each LightColor
 * supplies. A light counts as on when its file's trimmed text is exactly 1. turnOn and turnOff
 * check that state first and write 1 or 0 only when it must change.
 */
package led

import android.util.DisplayMetrics
import android.util.TypedValue
import java.io.File
import light.LightColor
import light.LightIndicator

class LightController : LightIndicator {

    override fun turnAllOff() {
        turnOff(LightColor.RED)
        turnOff(LightColor.YELLOW)
        turnOff(LightColor.GREEN)
    }

    /**
     * Lights only the given colour: setColor(YELLOW) switches RED off, YELLOW on and GREEN off.
     */
    override fun setColor(color: LightColor) {
        setLight(LightColor.RED, color == LightColor.RED)
        setLight(LightColor.YELLOW, color == LightColor.YELLOW)
        setLight(LightColor.GREEN, color == LightColor.GREEN)
    }

    override fun turnAllOn() {
        turnOn(LightColor.RED)
        turnOn(LightColor.YELLOW)
        turnOn(LightColor.GREEN)
    }

    fun isOn(path: String): Boolean {
        val file = File(path)
        file.setReadable(true)
        // readText throws if the file is missing or unreadable. Trimming lets 1 followed by a
        // newline still count as on.
        val readValue = file.readText().trim()
        return readValue == "1"
    }

    fun setLight(lightColor: LightColor, turnOn: Boolean) {
        if (turnOn) {
            turnOn(lightColor)
        } else {
            turnOff(lightColor)
        }
    }

    fun turnOff(lightColor: LightColor) {
        if (isOn(lightColor.path)) {
            val fileOut = File(lightColor.path)
            fileOut.setWritable(true)
            fileOut.writeText("0")
        }
    }

    fun turnOn(lightColor: LightColor) {
        if (!isOn(lightColor.path)) {
            val fileOut = File(lightColor.path)
            fileOut.setWritable(true)
            fileOut.writeText("1")
        }
    }

    companion object {
        private var controller: FileLightController? = null

        /**
         * Synchronized, so concurrent first calls create only one FileLightController, which is
         * the type handed out, not a LightController.
         */
        @Synchronized
        fun getInstance() : LightControl{
            controller = controller ?: FileLightController()
            return controller!!
        }

        /**
         * Multiplies dp by the display density and returns a Float; for example, 10 dp at density
         * 2.0 gives 20.0 pixels.
         */
        fun dpToPx(dp: Int, displayMetrics: DisplayMetrics) =
            TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                dp.toFloat(),
                displayMetrics
            )
    }
}
