/*
 * Groups intent and device helpers. Intents become text in three ways: a readable dump, a byte
 * count, and an action-plus-Base64-extras string that decodeIntent turns back into an intent.
 * Services are started with a foreground retry. Density, orientation, width and touchscreen values
 * from the context's resources drive the layout checks. The short functions near the end forward
 * to these methods under other names.
 */
package app.core

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Parcel
import android.util.Base64
import android.util.DisplayMetrics
import androidx.core.content.ContextCompat
import app.util.getExternalDirectory
import java.io.File
import java.util.Locale

object IntentDumper {
    @JvmStatic
    fun toHexString(data: ByteArray): String {
        val hex = charArrayOf('0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F')
        // Three chars per byte: two uppercase hex digits, then a space, or '|' after every eighth
        // byte; {0x0A, 0xFF} gives "0A FF " with a trailing space, and an empty array gives "".
        val result = CharArray(data.size * 3)
        for (i in data.indices) {
            val value = data[i].toInt() and 0xff
            result[i * 3] = hex[value ushr 4]
            result[i * 3 + 1] = hex[value and 15]
            if (i % 8 == 7) {
                result[i * 3 + 2] = '|'
            } else {
                result[i * 3 + 2] = ' '
            }
        }
        return String(result)
    }

    @JvmStatic
    fun hasHebrewChars(text: String?): Boolean {
        return text?.any { it in '\u05D0'..'\u06FF' } ?: false
    }

    @JvmStatic
    fun decodeUnicodeEscapes(src: String?): String? {
        if (src == null) {
            return null
        }
        if (src.indexOf("\\u") == -1) {
            return src
        }

        var remaining: String? = src
        var result = ""
        var m = remaining?.indexOf("\\u") ?: -1
        while (m != -1) {
            if (m != 0) {
                result += remaining!!.substring(0, m)
            }
            result += Integer.parseInt(remaining!!.substring(m + 2, m + 6), 16).toChar()
            remaining = remaining.substring(m + 6)
            m = remaining.indexOf("\\u")
        }
        return result + (remaining ?: "")
    }

    @JvmStatic
    fun createUniqueDownloadFile(context: Context, fileName: String): File? {
        // Returns null when no downloads directory comes back; otherwise it returns a File whose
        // path did not exist when checked, without creating it.
        val downloadsDir = context.getExternalDirectory(Environment.DIRECTORY_DOWNLOADS) ?: return null
        var uniqFile = File(downloadsDir, fileName)
        // Splits only at the last dot, so "report.tar.gz" is probed as "report.tar (1).gz",
        // "report.tar (2).gz" and so on; a name with no dot gets an empty ext.
        val parts = fileName.split(Regex("\\.(?=[^\\.]+$)"))
        val name = parts[0]
        val ext = if (parts.size == 2) "." + parts[1] else ""
        var count = 1
        while (uniqFile.exists()) {
            val next = String.format(Locale.ENGLISH, "%s (%d)%s", name, count, ext)
            uniqFile = File(downloadsDir, next)
            count++
        }
        return uniqFile
    }

    @JvmStatic
    fun intentSize(intent: Intent?): Int {
        if (intent == null) {
            return 0
        }
        // Counts the bytes of the whole intent as parcelled, and recycles the parcel even if
        // writing throws.
        val n: Parcel = Parcel.obtain()
        try {
            intent.writeToParcel(n, 0)
            return n.marshall().size
        } finally {
            n.recycle()
        }
    }

    @JvmStatic
    fun encodeIntent(intent: Intent?): String? {
        if (intent == null) {
            return ""
        }
        // Only the action and extras survive; data, type, flags and component are dropped. The
        // output is "act!!!<base64 of parcelled extras>", a missing action leaves the prefix
        // empty, and a null intent gives "".
        val str = intent.action ?: ""
        val extra = intent.extras ?: android.os.Bundle()
        val n: Parcel = Parcel.obtain()
        val bytes = try {
            extra.writeToParcel(n, 0)
            n.marshall()
        } finally {
            n.recycle()
        }
        return "$str!!!${Base64.encodeToString(bytes, 0, bytes.size, Base64.DEFAULT)}"
    }

    @JvmStatic
    fun isNarrowScreen(context: Context): Boolean {
        val displayMetrics: DisplayMetrics = context.getResources()?.getDisplayMetrics() ?: return false
        // Width in dp below 180 counts as narrow: 480 px at density 3.0 is 160 dp, so the result
        // is true.
        return ((displayMetrics.widthPixels.toFloat()) / displayMetrics.density) < 180.0f
    }

    // orientation 1 is Configuration.ORIENTATION_PORTRAIT, touchscreen 1 is Configuration.TOUCHSCREEN_NOTOUCH
    @JvmStatic
    fun isPhoneLandscape(context: Context): Boolean {
        // Missing resources fall back to density 2.0, which is outside the 1.0 to 1.35 range, so
        // the result is false.
        val density = context.getResources()?.getDisplayMetrics()?.density ?: 2.0f
        return density >= 1.0f && density < 1.35f
            && (context.getResources()?.getConfiguration()?.orientation ?: 0) == 1
            && (context.getResources()?.getConfiguration()?.touchscreen ?: 0) == 1
    }

    @JvmStatic
    fun isLowDensityDevice(context: Context): Boolean {
        val density = context.getResources()?.getDisplayMetrics()?.density ?: 2.0f
        return density < 1.0f || isPhoneLandscape(context)
    }

    @JvmStatic
    fun dpToPx(displayMetrics: DisplayMetrics, input: Int): Int {
        // Adding 0.5 before truncating rounds to the nearest pixel: 3 dp at density 1.5 is 4.5,
        // plus 0.5 gives 5.
        return ((input.toFloat() * displayMetrics.density) + 0.5f).toInt()
    }

    /** Keypad devices (no touchscreen, see [hasTouchscreen]) move the focus for the user. */
    @JvmStatic
    fun canDump(context: Context): Boolean = hasTouchscreen(context)

    // touchscreen 1 is Configuration.TOUCHSCREEN_NOTOUCH
    @JvmStatic
    fun hasTouchscreen(context: Context): Boolean {
        return context.getResources().getConfiguration().touchscreen == 1
    }

    /** The login screens hide the credentials on keypad devices (hasTouchscreen is true without touch). */
    @JvmStatic
    fun shouldHideCredentials(context: Context): Boolean = hasTouchscreen(context)

    /** Keypad devices have no use for the on-screen hot buttons, so the settings hide them. */
    @JvmStatic
    fun isHotButtonsHidden(context: Context): Boolean = hasTouchscreen(context)

    /** Keypad devices keep the phone layout even on a large screen. */
    @JvmStatic
    fun isPhoneLayoutForced(context: Context): Boolean = hasTouchscreen(context)

    @JvmStatic
    fun describeIntent(intent: Intent?): String {
        // Builds "<intent>, Extras {k1: v1, k2: v2}" with no comma after the last entry; a null
        // intent gives "null, Extras {no-extras }".
        var s = "$intent, Extras {"
        if (intent != null) {
            val extras = intent.extras
            if (extras != null) {
                val size = extras.keySet().size
                var count = 1
                for (key in extras.keySet()) {
                    s += "$key: ${extras.get(key)}"
                    if (count < size) {
                        s += ", "
                    }
                    count++
                }
                s += "}"
            } else {
                s += "no-extras }"
            }
        } else {
            s += "no-extras }"
        }
        return s
    }

    @JvmStatic
    fun safeStartService(context: Context, intent: Intent?) {
        // Starts as a plain Exception, so the check below holds only when startService threw
        // IllegalStateException.
        var error: Exception = Exception()
        try {
            context.startService(intent)
        } catch (e: IllegalStateException) {
            error = e
        } catch (e2: Exception) {
            e2.printStackTrace()
        }
        // From API 26 on, that IllegalStateException leads to one retry as a foreground service;
        // below 26 it is dropped silently, and other exceptions are only printed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && error is IllegalStateException) {
            try {
                ContextCompat.startForegroundService(context, intent!!)
            } catch (e3: IllegalStateException) {
                e3.printStackTrace()
            } catch (e4: Exception) {
                e4.printStackTrace()
            }
        }
    }

    @JvmStatic
    fun decodeIntent(data: String): Intent? {
        if (data.isEmpty()) {
            return null
        }

        // Splits at the first "!!!" only, so the extras part stays whole; text without a "!!!"
        // gives null.
        val splitted: List<String> = data.split(Regex("!!!"), 2)
        if (splitted.size < 2) {
            return null
        }

        var bytes: ByteArray
        try {
            // Malformed Base64 gives null instead of an exception.
            bytes = Base64.decode(splitted[1], Base64.DEFAULT)
        } catch (e: IllegalArgumentException) {
            return null
        }

        val bundle: Bundle = Bundle()
        val n: Parcel = Parcel.obtain()
        val intent: Intent = Intent()
        try {
            n.unmarshall(bytes, 0, bytes.size)
            // Rewinds after unmarshall so readFromParcel starts at the first byte.
            n.setDataPosition(0)
            bundle.readFromParcel(n)
        } finally {
            n.recycle()
        }
        intent.putExtras(bundle)
        intent.setAction(splitted[0])
        return intent
    }

    //color
    @JvmStatic
    fun formatColorHex(rgb: Int): String {
        // Keeps the low 24 bits, so alpha is dropped: 0x80FF8800 gives "#FF8800".
        val clamped = rgb and 0xFFFFFF
        return String.format("#%06X", clamped)
    }

    // The forms the callers use.
    @JvmStatic fun dump(intent: Intent?) = describeIntent(intent)
    @JvmStatic fun describe(intent: Intent?) = describeIntent(intent)
    @JvmStatic fun startService(context: Context, intent: Intent?) = safeStartService(context, intent)
    @JvmStatic fun toHex(rgb: Int) = formatColorHex(rgb)
    @JvmStatic fun createDownloadFile(context: Context, fileName: String) = createUniqueDownloadFile(context, fileName)
    /**
     * Expects the string form that encodeIntent produces.
     */
    @JvmStatic fun parseIntent(data: String) = decodeIntent(data)

    /** A tablet: the smallest screen side is at least 600 dp. */
    @JvmStatic fun isTablet(context: Context): Boolean = context.resources.configuration.smallestScreenWidthDp >= 600
}

/** The tablet check in function form, as the action modes call it. */
fun isTablet(context: Context): Boolean = IntentDumper.isTablet(context)
